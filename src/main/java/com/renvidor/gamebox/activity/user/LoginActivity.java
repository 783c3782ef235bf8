/*
 * Login screen with two routes to a signed-in session. In the first, an account and password are
 * checked locally and sent to ServerApi.login. In the second, the user authorizes through WeChat,
 * QQ or Weibo, and that platform's user id and avatar are passed to ServerApi.loginThirdParty.
 * Clicks arrive in onViewClicked, which either validates input or hands a platform name to
 * authorizeThirdParty, whose callback calls thirdPartyLogin. Both paths end the same way on
 * success: the reply's user fields are stored through SpUtils, the parsed bean is posted on RxBus
 * and the activity finishes. A third-party account without a uid is sent to
 * ThirdPartyLogin_Activity instead.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.modle.FastLogin_Bean;
import com.renvidor.gamebox.modle.ThirdPartyLogin_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @Bind(R.id.et_passw)
    EditText etPassw;

    /**
     * 电话登录
     *
     * @param context
     * @param account
     * @param passw
     * @param isShowDialog
     */
    private void phoneLogin(final Context context, String account, String passw, boolean isShowDialog) {
        ServerApi.login(context, account, passw, isShowDialog, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                FastLogin_Bean bean = new Gson().fromJson(response, FastLogin_Bean.class);
                // The reply is parsed into FastLogin_Bean. A null bean (Gson returns null for an
                // empty body) or missing data counts as a failed login, and nothing is stored.
                if (bean == null || bean.getData() == null) {
                    ToastUtils.showToast("登录失败");
                    return;
                }
                FastLogin_Bean.DataBean data = bean.getData();
                // Six values are saved under fixed keys: account, avatar, nickname, phone,
                // is_reset_account and token. The reset flag is turned into text by concatenation,
                // so it is stored as a string like the rest.
                SpUtils.putString(context, "account", data.getUsername());
                SpUtils.putString(context, "avatar", data.getImg());
                SpUtils.putString(context, "nickname", data.getNickname());
                SpUtils.putString(context, "phone", data.getIphone());
                //是否重置账号
                SpUtils.putString(context, "is_reset_account", data.getIs_reset() + "");
                SpUtils.putString(context, "token", data.getToken());

                //发送登录数据
                RxBus.getInstance().post(bean);
                // By this point the bean has been posted on RxBus, so any subscriber already has
                // the login data before finish closes this page.
                ToastUtils.showToast("登录成功");
                finish();
            }

            @Override
            public void onFailure(String e) {
                // A transport failure gets a fixed message, and the error text passed in is not
                // shown.
                ToastUtils.showToast("登录失败");
            }

            @Override
            public void onServerError(String e) {
                // The server error body is parsed as JSON and its "info" string shown as it is. A
                // body that fails to parse, or has no info, produces no message.
                try {
                    JSONObject object = new JSONObject(e);
                    ToastUtils.showToast(object.getString("info"));
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * 微信、微博、qq 登录
     *
     * @param context
     * @param username
     * @param nickname
     * @param sex
     * @param type     授权类型
     * @param open_id  授权用户唯一标识
     * @param avatar   头像
     * @param token
     */
    private void thirdPartyLogin(final Context context, String username, String nickname, String sex, String type,
                                 String open_id, String avatar, String token, boolean isShowDialog) {
        // Sends the platform's open id and avatar to the server, with the referral code as
        // request_code (the platform token has no place there). The reply decides between a full
        // login and the third-party page.
        ServerApi.loginThirdParty(context, username, nickname, sex, type, open_id, avatar, SpUtils.getString(context, "shareId"), isShowDialog,
                new ResponseListener() {
                    @Override
                    public void onSucceed(String response) {
                        //读取 uid
                        String uid = null;
                        // A JSONException (no data object, or no uid inside it) leaves uid null,
                        // which the check below treats as an unknown account.
                        try {
                            JSONObject obj = new JSONObject(response);
                            uid = obj.getJSONObject("data").getString("uid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A missing uid, "null" or "0" sends the user to ThirdPartyLogin_Activity with
                        // the oauth key and type, and this page stays open. Any other uid is
                        // handled as a full login, the same way as phoneLogin.
                        if (uid == null || uid.equals("null") || uid.equals("0")){
                            //跳转三方登录页面
                            ThirdPartyLogin_Bean bean = new Gson().fromJson(response, ThirdPartyLogin_Bean.class);
                            // Example: a reply whose data.uid is "0" lands here. If the bean or
                            // its data is null, the method returns silently with no toast, unlike
                            // the login branch.
                            if (bean == null || bean.getData() == null) {
                                return;
                            }
                            ThirdPartyLogin_Bean.DataBean data = bean.getData();

                            // The reply's oauth key and type travel to ThirdPartyLogin_Activity as
                            // the extras reg_key and reg_type.
                            startActivity(new Intent(context, ThirdPartyLogin_Activity.class)
                                    .putExtra("reg_key", data.getOauth_key())
                                    .putExtra("reg_type", data.getOauth_type()));
                        }else {
                            // This branch repeats phoneLogin's success handling step for step, so
                            // a change to the stored keys or the RxBus post must be made in both
                            // places.
                            FastLogin_Bean bean = new Gson().fromJson(response, FastLogin_Bean.class);
                            if (bean == null || bean.getData() == null) {
                                ToastUtils.showToast("登录失败");
                                return;
                            }
                            FastLogin_Bean.DataBean data = bean.getData();
                            SpUtils.putString(context, "account", data.getUsername());
                            SpUtils.putString(context, "avatar", data.getImg());
                            SpUtils.putString(context, "nickname", data.getNickname());
                            SpUtils.putString(context, "phone", data.getIphone());
                            //是否重置账号
                            SpUtils.putString(context, "is_reset_account", data.getIs_reset() + "");
                            SpUtils.putString(context, "token", data.getToken());

                            //发送登录数据
                            RxBus.getInstance().post(bean);
                            ToastUtils.showToast("登录成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtils.showToast("登录失败");
                    }

                    @Override
                    public void onServerError(String e) {
                        try {
                            JSONObject object = new JSONObject(e);
                            ToastUtils.showToast(object.getString("info"));
                        } catch (Exception e2) {
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        tvTitle.setText("登录");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 三方授权登录
     * @param platformName
     */
    private void authorizeThirdParty(String platformName) {
        //授权类型
        String sType = "";
        // sType stays empty for any platform name other than these three. onViewClicked only ever
        // passes Wechat.NAME, QQ.NAME or SinaWeibo.NAME.
        if (platformName.equals(Wechat.NAME)) {
            sType = "weixin";
        } else if (platformName.equals(QQ.NAME)) {
            sType = "qq";
        } else if (platformName.equals(SinaWeibo.NAME)) {
            sType = "sina";
        }


        ThirdPartyAuth.Request loginRequest = new ThirdPartyAuth.Request();
        loginRequest.setPlatform(platformName);
        // Copied into a final local so the anonymous listener below can capture it.
        final String authorizeType = sType;
        loginRequest.setListener(new ThirdPartyAuth.AuthListener() {
            @Override
            public void onCancel(Platform platform) {
                // Cancelling or a failed authorization is only logged: the user sees no message
                // and no login request is made.
                Log.i("auth", "onCancel");
            }

            @Override
            public void onComplete(Platform platform, HashMap<String, Object> userMap) {
                Log.i("auth", "onLogin");
                // Only the user id and icon are sent on. Username and nickname go out empty and
                // sex is sent as "1" (the server's third_party flag). The gender read here is only
                // logged. The request travels encrypted.
                PlatformDb db = platform.getDb();
                //获取id
                Log.i("auth", "getId:" + db.getUserId());
                //昵称
                Log.i("auth", "getName:" + db.getUserName());
                //头像
                Log.i("auth", "getUserIcon:" + db.getUserIcon());
                //性别
                Log.i("auth", "getUserGender:" + db.getUserGender());
                //发起第三方登陆
                thirdPartyLogin(context, "", "", "1", authorizeType, db.getUserId(), db.getUserIcon(), db.getToken(), true);
            }

            @Override
            public void onError(Platform platform) {
                Log.i("auth", "onLogonErrorin");
            }
        });
        // Authorization starts only here, and its outcome reaches one of the three listener
        // methods set above.
        loginRequest.authorize(this);
    }


    @OnClick({R.id.tv_resetPassw, R.id.ll_wechat, R.id.ll_qq, R.id.ll_weibo, R.id.btn_login, R.id.tv_register})
    public void onViewClicked(View view) {
        String account;
        String passw;
        switch (view.getId()) {
            case R.id.tv_register:
                //注册
                startActivityWithAnim(new Intent(context, Register_Activity.class));
                break;
            case R.id.btn_login:
                //登录
                account = etPhoneNumber.getText().toString().trim();
                // The checks run on the trimmed text, first for empty and then for shorter than 6.
                // For example, "abc12" passes the first check and fails the second, and "  abc123
                // " is accepted and sent as "abc123".
                if (account.equals("")) {
                    ToastUtils.showToast("请输入账号");
                    return;
                }
                if (account.length() < 6) {
                    ToastUtils.showToast("账号长度最少为6");
                    return;
                }
                passw = etPassw.getText().toString().trim();
                if (passw.equals("")) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                // The password gets the same two checks. Because it is trimmed, leading or
                // trailing spaces in a password are never sent.
                if (passw.length() < 6) {
                    ToastUtils.showToast("密码长度最少为6");
                    return;
                }
                //发起登录
                phoneLogin(context, account, passw, true);

                break;
            // The three platform entries differ only in the name handed to authorizeThirdParty.
            case R.id.ll_wechat:
                //微信
                authorizeThirdParty(Wechat.NAME);
                break;
            case R.id.ll_qq:
                authorizeThirdParty(QQ.NAME);
                break;
            case R.id.ll_weibo:
                authorizeThirdParty(SinaWeibo.NAME);
                break;
            case R.id.tv_resetPassw:
                //忘记密码
                startActivityWithAnim(new Intent(context, ForgetPassw_Activity.class));
                break;
        }
    }

}
