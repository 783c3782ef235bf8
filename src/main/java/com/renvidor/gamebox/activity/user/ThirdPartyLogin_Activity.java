/*
 * Sends a chosen account name and password to ServerApi.bindAccount together with the reg_type and
 * reg_key extras this screen was started with. Taps on the checkbox, agreement link and submit
 * button reach onViewClicked. It runs the same client-side checks as registration before calling
 * loginThirdParty. On success the returned token is stored and both this screen and LoginActivity
 * are closed; otherwise a toast is shown.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prirara.cube.app.AppManager;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.modle.FastLogin_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

public class ThirdPartyLogin_Activity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_UserName)
    EditText etUserName;
    @Bind(R.id.et_passw)
    EditText etPassw;
    @Bind(R.id.et_repassw)
    EditText etRepassw;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    /**
     * Agreement state, which starts checked. Each checkbox tap flips it, and submission is blocked
     * while it is false.
     */
    boolean agreed = true;
    /**
     * Both values come from the launching intent and are forwarded unchanged to bindAccount.
     * getStringExtra leaves them null if the extras are absent.
     */
    String regType;
    String regKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thirdpartty_login_;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("快速登录");
        // Both extras are read once, when the views are set up.
        regKey=getIntent().getStringExtra("reg_key");
        regType=getIntent().getStringExtra("reg_type");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Restores both values from the saved Bundle under the same keys that onSaveInstanceState
     * writes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            regKey = savedInstanceState.getString("reg_key");
            regType = savedInstanceState.getString("reg_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("reg_key", regKey);
        outState.putString("reg_type", regType);
    }

    @OnClick({R.id.iv_select, R.id.tv_agreement, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
                if (agreed) {
                    agreed = false;
                    ivSelect.setBackgroundResource(R.drawable.ic_agre_noselect);
                } else {
                    agreed = true;
                    ivSelect.setBackgroundResource(R.drawable.ic_agre_select);
                }
                break;
            case R.id.tv_agreement:
                startActivityWithAnim(new Intent(context, BaseWebActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://www.useragreement.example/aa.html")
                );
                break;
            case R.id.tv_register:
                // Same checks as registration, on trimmed input: an account of at least six
                // characters, a nonempty password of at least six characters, and a matching
                // confirmation. Each failure shows its own toast and stops.
                String username = etUserName.getText().toString().trim();
                if (username.equals("") || username.length() < 6) {
                    ToastUtils.showToast("请输入账号");
                    return;
                }
                String passw = etPassw.getText().toString().trim();
                if (passw.equals("")) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                if (passw.length() < 6) {
                    ToastUtils.showToast("密码长度最少为6");
                    return;
                }
                // Both sides are trimmed, so "secret1" and "secret1 " count as the same password.
                if (!passw.equals(etRepassw.getText().toString().trim())) {
                    ToastUtils.showToast("密码不一致");
                    return;
                }
                if (agreed) {
                    // The password travels encrypted, as in registration.
                    loginThirdParty(context, username, passw, regType, regKey, true);
                } else {
                    ToastUtils.showToast("请阅读用户协议");
                }
                break;
        }
    }

    /**
     * Unlike registration, no share id is read or cleared. The request carries the account,
     * password, both registration extras and initRole.
     */
    private void loginThirdParty(Context context, String account, String password, String regType, String regKey, boolean initRole) {
        ServerApi.bindAccount(context, account, password, regType, regKey, initRole, new ResponseListener() {
            @Override
            public void onSucceed(String body) {
                // The reply's token is the new session; the shell's next sdk_login fills in the rest.
                SpUtils.putString(context, "token", new Gson().fromJson(body, FastLogin_Bean.class).getData().getToken());
                ToastUtils.showToast("登陆成功");
                // Finishes this screen and asks AppManager to finish LoginActivity too.
                finish();
                AppManager.getInstance().finishActivity(LoginActivity.class);

            }

            @Override
            public void onFailure(String body) {
                // A plain failure shows a fixed message. The server's own text is shown only
                // through onServerError.
                ToastUtils.showToast("注册失败");
            }

            @Override
            public void onServerError(String info) {
                // Shows the server's "info" text when the reply parses as JSON with that key.
                // Otherwise the exception is caught and nothing is shown.
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    ToastUtils.showToast(jsonObject.getString("info"));
                } catch (Exception e) {
                    // response without a readable "info" message is ignored
                }
            }
        });
    }
}
