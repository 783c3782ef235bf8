/*
 * Second step of binding a phone: shows the masked number from the "mobile" extra, requests a code
 * for it once views are set up, and runs a countdown on the get-code button through a Handler that
 * reposts itself each second. A new request is accepted only after the countdown resets the label
 * to 重新发送. Submitting a non-empty code calls ServerApi.updateIphone, and success stores the number
 * and opens the tip screen.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

public class BindMobile_Activity2 extends BaseActivity {

    /**
     * Read from the launching Intent in initViews and kept in instance state under "mobile".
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
     * Seconds left before a new code may be requested; the handler resets it to 60 when it reaches
     * 0.
     */
    int countdown = 60;

    /**
     * Each what 10001 message is one tick that decrements countdown, updates the label and posts
     * the next tick a second later. Trace: initViews takes 60 to 59, ticks reach 0 about 59
     * seconds later, and the next tick resets to 60 and restores the red button without reposting,
     * which ends the chain.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                // A cleared view reference also ends the chain.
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
        return R.layout.activity_bind_mobile_2;
    }

    @Override
    protected void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        tvTitle.setText("绑定手机");
        // Masks the middle, e.g. "12345678901" becomes "123****8901"; mobile must be non-null with
        // at least 11 characters or this throws.
        tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        // From 60 this shows 59s first; grey styling marks the button as waiting.
        countdown--;
        tvGetVcode.setText("重新获取 " + countdown + "s");
        Message msg = new Message();
        msg.what = 10001;
        timerHandler.sendMessageDelayed(msg, 1000);
        tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
        tvGetVcode.setTextColor(Color.parseColor("#cccccc"));

        sendVcode(context, mobile, "bindMobile", true);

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
                // During the countdown the label never equals 重新发送, so clicks do nothing and only
                // one request runs per countdown.
                String tip = tvGetVcode.getText().toString();
                if (tip.equals("重新发送")) {
                    countdown--;
                    tvGetVcode.setText("重新获取 " + countdown + "s");
                    Message msg = new Message();
                    msg.what = 10001;
                    timerHandler.sendMessageDelayed(msg, 1000);
                    tvGetVcode.setBackgroundResource(R.drawable.base_edit_bg);
                    tvGetVcode.setTextColor(Color.parseColor("#cccccc"));

                    sendVcode(context, mobile, "bindMobile", true);
                }
                break;
            case R.id.tv_submit:
                // Trimming makes whitespace-only input count as empty.
                String vcode = etVcode.getText().toString().trim();
                if (vcode.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    bindMobile(context, vcode, mobile, "bindMobile", false);
                }
                break;
        }
    }

    /**
     * On success the number is saved under "phone", the tip screen opens with type 6 and this
     * screen finishes. A server error shows the "info" field of its JSON body; if parsing fails
     * the exception is swallowed and nothing is shown.
     */
    private void bindMobile(final Context context, final String vcode, final String mobile, String sendType, boolean dialog) {
        ServerApi.updateIphone(context, vcode, mobile, sendType, dialog, new ResponseListener() {
            @Override
            public void onSucceed(String response) {

                SpUtils.putString(context, "phone", mobile);

                startActivityWithAnim(new Intent(context, SuccessTip_Activity.class).putExtra("type", 6));
                finish();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("绑定失败");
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

    /**
     * Toasts the result of ServerApi.getCode; the countdown already started does not depend on it.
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
