/*
 * Final step of password recovery: it takes the phone number and verification code from the
 * starting intent, checks that the new password was typed the same twice, and sends all three to
 * ServerApi.resetPassword. The submit click, routed through the ViewBinder, drives the flow. phone
 * and verifyCode are the state shared by initViews, the saved-state callbacks and the request. A
 * successful reply opens the success tip page, and failures only show a toast.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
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
 * 找回密码3
 */

public class ForgetPassw_Activity3 extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_passw)
    EditText etPassw;
    @Bind(R.id.et_repassw)
    EditText etRepassw;
    /**
     * data
     */
    String phone, verifyCode;


    /**
     * 找回密码
     *
     * @param context
     * @param code
     * @param phone
     * @param act
     * @param newPassw
     */
    private void resetPassword(final Context context, String code, String phone, String act, String newPassw, boolean isShowDialog) {
        ServerApi.resetPassword(context, code, phone, act, newPassw, isShowDialog,
                new ResponseListener() {
                    // On success SuccessTip_Activity opens with type 4, and this page is not
                    // finished here. The modify-password flow instead passes type 2 and finishes.
                    @Override
                    public void onSucceed(String response) {
                        //跳转到修改成功的页面
                        startActivityWithAnim(new Intent(context, SuccessTip_Activity.class).putExtra("type", 4));
                    }

                    @Override
                    public void onFailure(String e) {
                        ToastUtils.showToast("系统错误");
                    }

                    @Override
                    public void onServerError(String e) {
                        // The error body is expected to be JSON with an "info" message. If it does
                        // not parse or lacks that key, the exception is swallowed and no toast
                        // appears.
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
        return R.layout.activity_forget_passw_3;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // The extra key is "iphone", the same key the saved-state methods use. Both values go
        // unchanged into the reset request and are null if the starting intent lacks them.
        phone = getIntent().getStringExtra("iphone");
        verifyCode = getIntent().getStringExtra("code");
        tvTitle.setText("找回密码");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState
     * @param persistentState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Only a non-null bundle overwrites phone and verifyCode, read from the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("iphone");
            verifyCode = savedInstanceState.getString("code");
        }
    }

    /**
     * 保存数据
     *
     * @param outState
     * @param outPersistentState
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("iphone", phone);
        outState.putString("code", verifyCode);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        String passw = etPassw.getText().toString().trim();
        // Both fields are trimmed before they are compared, so "abc" and " abc " count as the same
        // password, and the trimmed value is what gets sent. No minimum length is enforced here,
        // unlike the login and modify-password screens.
        if (passw.equals("")) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        String repassw = etRepassw.getText().toString().trim();
        if (!passw.equals(repassw)) {
            ToastUtils.showToast("密码不一致");
            return;
        }
        //提交修改
        resetPassword(context, verifyCode, phone, "forgetPassw", passw, true);

    }
}
