/*
 * Reads a number typed on this screen and passes it on. Unlike its neighbouring steps, it holds no
 * number field and saves no state, so nothing is restored after recreation.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prirara.cube.utils.PhoneUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

/**
 * Third step: the new number is checked only by PhoneUtils.isPhoneNumber, not compared with the bound
 * one, then handed to UnBindMobile_Activity4.
 */
public class UnBindMobile_Activity3 extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_mobile)
    EditText etMobile;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_un_bind_mobile_3;
    }


    @Override
    protected void initViews() {

        tvTitle.setText("换绑手机");

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {


    }


    @OnClick(R.id.tv_getVcode)
    public void onViewClicked() {
        // Text is checked as typed, without trimming; an empty field is reported before the format
        // check.
        String inputMobile = etMobile.getText().toString();
        if (inputMobile.equals("")) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(inputMobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        // UnBindMobile_Activity4 masks this value with substring(7, 11), so it must be at least 11
        // characters long to display.
        startActivityWithAnim(new Intent(context, UnBindMobile_Activity4.class)
                .putExtra("mobile", inputMobile));
    }
}
