/*
 * Second step of password recovery: shows the masked number from the "mobile" extra, requests a
 * code with sendType "forgetPassw" as soon as views are set up, and runs a self-reposting
 * countdown on the get-code button. The code itself is not checked here: a non-empty entry is
 * passed with the number to ForgetPassw_Activity3.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ForgetPassw_Activity2 extends BaseActivity {

    /**
     * Taken from the launching Intent in initViews; unlike the bind screen it is not kept in
     * instance state.
     */
    String mobile;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.et_vcode)
    EditText etVcode;
    @Bind(R.id.tv_getVcode)
    TextView tvGetVcode;

    /**
     * Seconds left before another request; 60 means idle.
     */
    int countdown = 60;

    /**
     * One tick per what 10001 message: decrement, relabel, repost after 1000 ms. From the first
     * tick at 59 it reaches 0 after about 59 seconds, and the following tick resets countdown to
     * 60, sets the exact 重新发送 label with red styling and posts nothing, which stops the chain.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                // Ends the chain if the button reference was cleared.
                if (tvGetVcode == null) {
                    return;
                }
                if (countdown == 0) {
                    countdown = 60;
                    tvGetVcode.setText("重新发送");
                    tvGetVcode.setBackgroundResource(R.drawable.base_btn_redbg);
                    tvGetVcode.setTextColor(Color.parseColor("#ffffff"));
                    return;
                }

                if (timerHandler == null) {
                    return;
                }
                if (tvGetVcode == null) {
                    return;
                }
                countdown--;
                tvGetVcode.setText("重新发送" + "(" + countdown + "s)");
                Message nextTick = new Message();
                nextTick.what = 10001;
                timerHandler.sendMessageDelayed(nextTick, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_passw_2;
    }

    @Override
    protected void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        tvTitle.setText("找回密码");
        // e.g. "12345678901" shows as "123****8901"; mobile must be non-null and at least 11
        // characters long or this throws.
        tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        countdown--;
        tvGetVcode.setText("重新获取 " + countdown + "s");
        Message msg = new Message();
        msg.what = 10001;
        // The first tick is posted before the request, so the countdown runs even if sending
        // fails.
        timerHandler.sendMessageDelayed(msg, 1000);
        tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
        tvGetVcode.setTextColor(Color.parseColor("#cccccc"));

        sendVcode(context, mobile, "forgetPassw", true);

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
                String tip = tvGetVcode.getText().toString();
                // Only the reset label passes this check, so clicks mid-countdown are ignored.
                if (tip.equals("重新发送")) {
                    countdown--;
                    tvGetVcode.setText("重新获取 " + countdown + "s");
                    Message msg = new Message();
                    msg.what = 10001;
                    timerHandler.sendMessageDelayed(msg, 1000);
                    tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
                    tvGetVcode.setTextColor(Color.parseColor("#cccccc"));

                    sendVcode(context, mobile, "forgetPassw", true);

                }
                break;
            case R.id.tv_submit:
                String vcode = etVcode.getText().toString().trim();

                if (vcode.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    // Extras use the keys "iphone" and "code", not "mobile", so the next screen
                    // must read these names.
                    startActivityWithAnim(new Intent(context, ForgetPassw_Activity3.class).putExtra("iphone", mobile).putExtra("code", vcode));
                }
                break;
        }
    }

    /**
     * A server error shows the "info" field of the JSON body; unparseable bodies are swallowed
     * without a toast.
     */
    private void sendVcode(Context context, String mobile, String sendType, boolean dialog) {
        ServerApi.getCode(context, mobile, sendType, dialog, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                ToastUtils.showToast("已发送");
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("发送失败");
            }

            @Override
            public void onServerError(String errorinfo) {
                try {
                    ToastUtils.showToast(new JSONObject(errorinfo).getString("info"));
                } catch (Exception e) {
                }
            }
        });
    }
}
