/*
 * First screen for changing the bound phone number. It shows the current number, taken from the
 * intent's "mobile" extra, with its middle digits masked. The user may go on only after retyping
 * that same number: initViews reads the extra and fills the views, and onViewClicked checks the
 * typed text. When the text matches, onViewClicked starts UnBindMobile_Activity2 with the number.
 * The number is also written to and read from the saved-state bundle under "mobile".
 */
package com.renvidor.gamebox.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.PhoneUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class UnBindMobile_Activity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through UnBindMobile_Activity$$ViewBinder; they stay null until
        // this runs.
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
        return R.layout.activity_un_bind_mobile_;
    }


    @Override
    protected void initViews() {

        tvTitle.setText("换绑手机");

        mobile = getIntent().getStringExtra("mobile");

        // Masks the 4th to 7th characters, so "12345678901" becomes "123****8901". The extra must
        // be non-null and at least 11 characters long, or this throws.
        tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {


    }


    @OnClick(R.id.tv_getVcode)
    public void onViewClicked() {

        // Checks run in order: empty, then format, then an exact match with the bound number. The
        // text is not trimmed, so it is compared exactly as typed.
        String inputMobile = etMobile.getText().toString();
        if (inputMobile.equals("")) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(inputMobile)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        if (!inputMobile.equals(mobile)) {
            ToastUtils.showToast("请输入正确原绑定的手机号码");
            return;
        }

        startActivityWithAnim(new Intent(context, UnBindMobile_Activity2.class)
                .putExtra("mobile", inputMobile));
    }
}
