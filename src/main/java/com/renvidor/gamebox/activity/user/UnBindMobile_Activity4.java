/*
 * Last step of changing the bound number: it sends a code to the new number from the "mobile"
 * extra. When the user submits the code, it asks ServerApi.updateIphone to make that number the
 * account's. On success it stores the number under "phone" with SpUtils, opens SuccessTip_Activity
 * and closes itself. The countdown on the get-code view works as in UnBindMobile_Activity2: a
 * handler reposts a one-second message, and the view's text decides whether a tap resends the
 * code.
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

import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

public class UnBindMobile_Activity4 extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.et_vcode)
    EditText etVcode;
    @Bind(R.id.tv_getVcode)
    TextView tvGetVcode;
    /**
     * The new number from the intent; the code is sent to it, and it is passed as newMobile when
     * rebinding.
     */
    String mobile;
    //验证码倒计时
    int countdown = 60;

    /**
     * 倒计时
     */
    Handler handler = new Handler() {
        // Counts down from 59 to 0 at one step per second, reposting itself each time. On the tick
        // after 0 it resets countdown to 60, shows the red "重新发送" button and stops reposting, 60
        // seconds after the countdown began.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                // A null tvGetVcode means the binder's unbind has run; returning without a repost
                // stops the ticks.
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
                    countdown--;
                    // This text, like the initial "重新获取 59s", differs from "重新发送", so taps on the
                    // view do nothing until the countdown ends.
                    tvGetVcode.setText("重新发送(" + countdown + "s)");
                    Message message = new Message();
                    message.what = 10001;
                    handler.sendMessageDelayed(message, 1000);
                }
            }


        }
    };

    /**
     * Restores mobile from the "mobile" key that onSaveInstanceState writes.
     */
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
        return R.layout.activity_un_bind_mobile_4;
    }


    @Override
    protected void initViews() {


       mobile = getIntent().getStringExtra("mobile");

        tvTitle.setText("换绑手机");
        // Shows the new number masked, for example "12345678901" as "123****8901". A null extra or
        // one shorter than 11 characters throws here.
        tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        // 60 becomes 59 and the first tick follows one second later; the grey look set below marks
        // the view as waiting.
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
                String tvGetVcodeStr = tvGetVcode.getText().toString();
                // Only the exact "重新发送" text, set at the end of a countdown, lets a tap restart it
                // and request another code.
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
                // Trimmed, so a code of only spaces counts as empty.
                String vcode = etVcode.getText().toString().trim();
                if (vcode.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }

                // Sends the code with the new number and captcha type "unbindMobile", passing
                // false for isShowLoading where the code requests pass true.
                bindMobile(context, vcode, mobile, "unbindMobile", false);
                break;

        }
    }

    /**
     * 换绑手机号
     */
    private void bindMobile(final Context context, String vcode, final String newMobile, String captchaType, boolean isShowLoading) {

        ServerApi.updateIphone(context, vcode, newMobile, captchaType, isShowLoading, new ResponseListener() {
            @Override
            public void onSucceed(String response) {

                // The stored "phone" value is replaced before SuccessTip_Activity opens with type
                // 5, and finish() then closes this screen.
                SpUtils.putString(context, "phone", newMobile);

                startActivityWithAnim(new Intent(context, SuccessTip_Activity.class)
                        .putExtra("type", 5));
                finish();


            }

            @Override
            public void onFailure(String response) {
                ToastUtils.showToast("绑定失败");
            }

            @Override
            public void onServerError(String response) {
                // Shows the server's "info" text. A body that is not JSON or lacks "info" throws
                // inside the try and is ignored, so no toast appears.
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

        // The outcome only decides which toast appears; the countdown runs either way.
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
