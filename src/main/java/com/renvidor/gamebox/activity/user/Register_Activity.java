/*
 * Shows the registration form, checks the entered account and passwords on the client, and sends
 * them to the server along with a share id kept in shared preferences. Taps on the agreement
 * checkbox, the agreement link and the register button all reach onViewClicked, which switches on
 * the view id. The register branch calls register only after every check passes. register hands a
 * ResponseListener to ServerApi.register. On success it stores the returned token and closes this
 * screen and LoginActivity; otherwise it shows a toast.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class Register_Activity extends BaseActivity {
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
     * Agreement state, which starts checked. Each checkbox tap flips it and swaps the image to
     * match, and registration is refused while it is false.
     */
    boolean agreed=true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("快速注册");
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
        // Wires the @Bind fields and the @OnClick handler through the generated
        // Register_Activity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_select, R.id.tv_agreement, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
                if (agreed) {
                    agreed=false;
                    ivSelect.setBackgroundResource(R.drawable.ic_agre_noselect);
                } else {
                    agreed=true;
                    ivSelect.setBackgroundResource(R.drawable.ic_agre_select);
                }
                break;
            case R.id.tv_agreement:
                // Opens the user agreement in BaseWebActivity, passing the page title and address
                // as extras.
                startActivityWithAnim(new Intent(context, BaseWebActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://www.useragreement.example/aa.html")
                );
                break;
            case R.id.tv_register:

                // Input is trimmed first, so surrounding spaces neither count toward the length
                // rules nor reach the server. For example, "  abc123 " becomes "abc123", which is
                // six characters and passes.
                String username = etUserName.getText().toString().trim();
                // The length test alone already rejects the empty string. Any account under six
                // characters, such as "abc", gets the same prompt.
                if (username.equals("") || username.length() < 6) {
                    ToastUtils.showToast("请输入账号");
                    return;
                }
                String passw = etPassw.getText().toString().trim();
                if (passw.equals("")) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                // Checked after the empty case so that an empty field gets its own message.
                // "12345" passes the first check and stops here.
                if (passw.length() < 6) {
                    ToastUtils.showToast("密码长度最少为6");
                    return;
                }
                // The confirmation is trimmed the same way before the comparison, so trailing
                // spaces in either field do not cause a mismatch.
                if (!passw.equals(etRepassw.getText().toString().trim())) {
                    ToastUtils.showToast("密码不一致");
                    return;
                }
                if(agreed){
                    // The share id read here is sent unchanged with the registration request.
                    String shareId = SpUtils.getString(context, "shareId");
                    register(context, username, passw,shareId,true);
                }else{
                    ToastUtils.showToast("请阅读用户协议");
                }

                break;
        }
    }
    /**
     * initRole is passed straight through to ServerApi.register. The listener's three callbacks
     * decide what the screen does with the reply.
     */
    private void register(final Context context, String account, String password, String shareId, boolean initRole) {

        ServerApi.register(context, account, password, shareId, initRole, new ResponseListener() {
            @Override
            public void onSucceed(String body) {
                // The share id is overwritten before the token is stored, so a later registration
                // reads the cleared value rather than the one just used.
                SpUtils.putString(context,"shareId", "");
                // The reply's token is the new session; the shell's next sdk_login fills in the rest.
                SpUtils.putString(context, "token", new Gson().fromJson(body, FastLogin_Bean.class).getData().getToken());
                ToastUtils.showToast("登陆成功");
                // Besides finishing this screen, asks AppManager to finish LoginActivity as well.
                finish();
                AppManager.getInstance().finishActivity(LoginActivity.class);
            }

            @Override
            public void onFailure(String body) {
                // A plain failure shows a fixed message without reading the body.
                ToastUtils.showToast("注册失败");
            }

            @Override
            public void onServerError(String info) {
                // Server errors are expected to carry a JSON object with an "info" message. If
                // parsing fails or the key is missing, the exception is caught and no toast
                // appears.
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
