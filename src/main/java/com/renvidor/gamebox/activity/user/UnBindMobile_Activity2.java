/*
 * Second step of changing the bound number: it sends a verification code to the current number and
 * checks the code the user enters before moving on to UnBindMobile_Activity3. initViews masks the
 * number from the "mobile" extra, starts a 60-second countdown on the get-code view and asks
 * ServerApi.getCode for a code. The handler advances the countdown once a second through delayed
 * messages. The view's text doubles as its state: the resend branch of onViewClicked acts only
 * when the text is exactly "重新发送".
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

public class UnBindMobile_Activity2 extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.et_vcode)
    EditText etVcode;
    @Bind(R.id.tv_getVcode)
    TextView tvGetVcode;
    /**
     * Number the code is sent to and checked against; set from the intent in initViews and kept in
     * saved state under "mobile".
     */
    String mobile;
    //验证码倒计时
    int countdown = 60;

    /**
     * 倒计时
     */
    Handler handler = new Handler() {
        // Each message with what 10001 is one tick. From 59 the countdown drops by one per second
        // to 0. The tick after that resets it to 60, shows the red "重新发送" button and posts nothing
        // more, so the button returns 60 seconds after the countdown starts.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                // tvGetVcode becomes null when the view binder's unbind runs; returning here
                // without a repost ends the chain of messages.
                if (tvGetVcode == null) {
                    //界面已被销毁
                    return;
                }
                if (countdown == 0) {
                    countdown = 60;
                    tvGetVcode.setText("重新发送");
                    tvGetVcode.setBackgroundResource(R.drawable.base_btn_redbg);
                    tvGetVcode.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    if (handler == null) {
                        return;
                    }
                    if (tvGetVcode == null) {
                        //界面已被销毁
                        return;
                    }
                    // Decrements before showing, so after the initial "重新获取 59s" the text runs 58s
                    // down to 0s. None of these texts equals "重新发送", so taps are ignored
                    // meanwhile.
                    countdown--;
                    tvGetVcode.setText("重新发送(" + countdown + "s)");
                    Message message = new Message();
                    message.what = 10001;
                    handler.sendMessageDelayed(message, 1000);
                }
            }


        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            mobile = savedInstanceState.getString("mobile");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("mobile", mobile);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_un_bind_mobile_2;
    }


    @Override
    protected void initViews() {


       mobile = getIntent().getStringExtra("mobile");

        tvTitle.setText("换绑手机");
        // Same masking as the first step; a null extra or one shorter than 11 characters throws
        // here.
        tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        // Starts the countdown: 60 becomes 59 and the first tick is posted one second later.
        countdown--;
        tvGetVcode.setText("重新获取 " + countdown + "s");
        Message message = new Message();
        message.what = 10001;
        handler.sendMessageDelayed(message, 1000);
        // Grey background and text mark the view as waiting; the handler's reset branch restores
        // the red look.
        tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
        tvGetVcode.setTextColor(Color.parseColor("#cccccc"));

        //发送验证码
        sendVcode(context, mobile, "unbindMobile", true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {


    }


    @OnClick({R.id.tv_getVcode, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getVcode:
                // Only the exact text "重新发送", set when a countdown ends, restarts the countdown
                // and requests a new code; any other text falls through to break.
                String tvGetVcodeStr = tvGetVcode.getText().toString();
                if (tvGetVcodeStr.equals("重新发送")) {
                    countdown--;
                    tvGetVcode.setText("重新获取 " + countdown + "s");
                    Message message = new Message();
                    message.what = 10001;
                    handler.sendMessageDelayed(message, 1000);
                    tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
                    tvGetVcode.setTextColor(Color.parseColor("#cccccc"));
                    //发送验证码
                    sendVcode(context, mobile, "unbindMobile", true);
                }
                break;
            case R.id.tv_submit:
                String vcode = etVcode.getText().toString().trim();
                if (vcode.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }

                // Uses captcha type "unbindMobile" and the current number, the same pair used when
                // the code was requested.
                verifyVcode(context, vcode, "unbindMobile", mobile, true);
                break;
        }
    }


    /**
     * 校验验证码
     */
    private void verifyVcode(final Context context, String vcode, String captchaType, String mobile, boolean isShowLoading) {

        ServerApi.getVerificationCode(context, vcode, captchaType, mobile, isShowLoading, new ResponseListener() {
            @Override
            public void onSucceed(String response) {

                // Opens the third step with no extras; the number is not passed on.
                startActivityWithAnim(new Intent(context, UnBindMobile_Activity3.class));

            }

            @Override
            public void onFailure(String response) {
                ToastUtils.showToast("系统错误");
            }

            @Override
            public void onServerError(String response) {
                // Expects a JSON body with an "info" string and shows it. If parsing fails or the
                // key is missing, the exception is swallowed and no toast appears.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastUtils.showToast(jsonObject.getString("info"));
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * 发送验证码
     */
    private void sendVcode(final Context context, String mobile, String captchaType, boolean isShowLoading) {

        // Each outcome only shows a toast; the countdown already started runs whatever the result.
        ServerApi.getCode(context, mobile, captchaType, isShowLoading, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                ToastUtils.showToast("已发送");

            }

            @Override
            public void onFailure(String response) {
                ToastUtils.showToast("发送失败");
            }

            @Override
            public void onServerError(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastUtils.showToast(jsonObject.getString("info"));
                } catch (Exception e) {

                }
            }
        });

    }

}
