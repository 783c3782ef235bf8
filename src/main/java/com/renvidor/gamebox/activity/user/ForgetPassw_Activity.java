/*
 * First step of password recovery: the user enters a phone number, which is validated locally and
 * then checked with ServerApi.checkIphone. A response whose code is 1 leads to
 * ForgetPassw_Activity2 with the number in the "mobile" extra; any other parsed result opens
 * SuccessTip_Activity with type 3 instead. Transport failures and server errors only show toasts.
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
import com.prirara.cube.utils.PhoneUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.modle.ChckPhone_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

public class ForgetPassw_Activity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.iv_select)
    ImageView ivSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_passw_;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("找回密码");

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_select, R.id.tv_checkPhone, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select:

                break;
            case R.id.tv_checkPhone:
                // As with binding, only the exactly empty string gets the enter-number prompt;
                // anything else goes through PhoneUtils.isPhoneNumber before any request is made.
                String phone = etMobile.getText().toString();
                if (phone.equals("")) {
                    ToastUtils.showToast("请输入手机号码");
                } else {
                    if (PhoneUtils.isPhoneNumber(phone)) {
                        checkPhone(context, phone, true);
                    } else {
                        ToastUtils.showToast("请输入正确的手机号码");
                    }
                }
                break;
        }
    }

    /**
     * The response is parsed with Gson into ChckPhone_Bean; a null bean falls to the else branch
     * like any code other than 1, so e.g. code 0 opens the tip screen with type 3. Unlike the code
     * screens, this one stays open after navigating.
     */
    private void checkPhone(final Context context, final String phone, boolean dialog) {
        ServerApi.checkIphone(context, phone, dialog, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                ChckPhone_Bean bean = new Gson().fromJson(response, ChckPhone_Bean.class);
                if (bean != null && bean.getCode() == 1) {
                    startActivityWithAnim(new Intent(context, ForgetPassw_Activity2.class).putExtra("mobile", phone));
                } else {
                    startActivityWithAnim(new Intent(context, SuccessTip_Activity.class).putExtra("type", 3));
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("系统错误");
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
