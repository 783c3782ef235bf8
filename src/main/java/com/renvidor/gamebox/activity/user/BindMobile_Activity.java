/*
 * First step of binding a phone number: the screen reads the typed number, checks it, and hands it
 * to BindMobile_Activity2 under the "mobile" extra, or lets the user skip by closing. Views are
 * bound with ButterKnife after the base class's onCreate.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.PhoneUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class BindMobile_Activity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_mobile)
    EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile_;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("绑定手机");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }


    @OnClick({R.id.tv_getVcode, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getVcode:
                // Only the exactly empty string gets the enter-number prompt; anything else,
                // spaces included, is checked by PhoneUtils.isPhoneNumber and rejected with a
                // correct-number prompt if it fails.
                String phone = etMobile.getText().toString();
                if (phone.equals("")) {
                    ToastUtils.showToast("请输入手机号码");
                } else {
                    if (PhoneUtils.isPhoneNumber(phone)) {
                        startActivityWithAnim(new Intent(context, BindMobile_Activity2.class).putExtra("mobile", phone));
                    } else {
                        ToastUtils.showToast("请输入正确的手机号码");
                    }
                }
                break;
            // Skipping just closes this screen without binding anything.
            case R.id.tv_skip:
                finish();
                break;
        }
    }
}
