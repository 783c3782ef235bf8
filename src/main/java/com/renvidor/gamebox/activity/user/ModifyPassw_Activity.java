/*
 * Change-password screen: the submit click validates the old and new passwords and sends them
 * through ServerApi.updatePassword. The ViewBinder routes both clickable views to onViewClicked,
 * and modifyPassword's listener decides what happens after the reply. On success the success tip
 * page opens and this one closes. Otherwise a toast explains the failure.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

/**
 * 修改密码
 */

public class ModifyPassw_Activity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_oldPassw)
    EditText etOldPassw;
    @Bind(R.id.et_newPassw)
    EditText etNewPassw;

    /**
     * 修改密码
     * @param context
     * @param user_pass 旧密码
     * @param pass      新密码
     */
    private void modifyPassword(final Context context,String user_pass,String pass,boolean isShowDialog) {
        ServerApi.updatePassword(context, user_pass, pass, isShowDialog,
                new ResponseListener() {
                    // SuccessTip_Activity receives type 2 here (the reset flow passes 4).
                    // Finishing afterwards removes this form, so going back does not return to it.
                    @Override
                    public void onSucceed(String response) {
                        //修改成功

                        //跳转到修改成功的页面
                        startActivityWithAnim(new Intent(context, SuccessTip_Activity.class).putExtra("type", 2));
                        //结束修改页面
                        finish();
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtils.showToast("系统错误");
                    }

                    @Override
                    public void onServerError(String e) {
                        // Only a JSON error body with an "info" field produces a message. Anything
                        // else is swallowed silently.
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
        return R.layout.activity_modify_passw_;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        tvTitle.setText("修改密码");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.tv_resetPassw, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_resetPassw:
                //忘记密码
                break;
            case R.id.tv_submit:
                //提交
                String oldPassw = etOldPassw.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure: old empty, old
                // shorter than 6, new empty, new shorter than 6, new equal to old. For example,
                // old "123456" with new "12345" fails at the fourth check, and "123456" for both
                // fails at the last.
                if (oldPassw.equals("")) {
                    ToastUtils.showToast("请输入原密码");
                    return;
                }
                if (oldPassw.length() < 6) {
                    ToastUtils.showToast("原密码长度最少为6");
                    return;
                }
                String newPassw = etNewPassw.getText().toString().trim();
                if (newPassw.equals("")) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (newPassw.length() < 6) {
                    ToastUtils.showToast("新密码长度最少为6");
                    return;
                }
                // The comparison runs after trimming, so "123456 " and "123456" count as the same
                // password.
                if (oldPassw.equals(newPassw)) {
                    ToastUtils.showToast("新密码不能与原密码一致");
                    return;
                }
                // Sent encrypted, like the reset and phone login requests.
                modifyPassword(context, oldPassw, newPassw, true);
                break;
        }
    }
}
