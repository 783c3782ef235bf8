/*
 * One result screen shared by several account flows, where the integer extra "type" selects the
 * texts and icon shown and what the submit button and back key do. initViews reads the type into
 * tipType. shouldInterceptBackClick and onViewClicked both switch on that same field to decide
 * which earlier screens to close through AppManager before finishing. Types 1 to 6 are handled.
 * Any other value leaves the layout's own contents in place and makes the submit button do
 * nothing.
 */
package com.renvidor.gamebox.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prirara.cube.app.AppManager;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class SuccessTip_Activity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Flow selector read from the "type" extra; it is 0 when the extra is absent.
     */
    int tipType;

    /**
     * Every path returns true, including unknown types. Types 5 and 6 close the same earlier
     * screens as their submit button. Type 4 closes only this screen here, whereas its button also
     * closes the forgot-password screens.
     */
    @Override
    public boolean shouldInterceptBackClick() {
        switch (tipType) {
            case 1:
            case 2:
            case 3:
            case 4:
                finish();
                return true;
            // Closes the three phone-rebinding screens before this one. Keep this list in step
            // with case 5 of onViewClicked.
            case 5:
                AppManager.getInstance().finishActivity(UnBindMobile_Activity3.class);
                AppManager.getInstance().finishActivity(UnBindMobile_Activity2.class);
                AppManager.getInstance().finishActivity(UnBindMobile_Activity.class);
                finish();
                return true;
            case 6:
                AppManager.getInstance().finishActivity(BindMobile_Activity.class);
                finish();
                return true;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_tip_;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Defaults to 0, which matches no case below, so the layout's default texts and icon
        // remain.
        tipType = intent.getIntExtra("type", 0);
        switch (tipType) {
            case 1:
                tvTitle.setText("注册");
                tvTip.setText("注册成功!");
                ivIcon.setBackgroundResource(R.drawable.ic_regist_success);
                tvSubmit.setText("立即登录");
                break;
            case 2:
                tvTitle.setText("修改密码");
                tvTip.setText("修改成功");
                ivIcon.setBackgroundResource(R.drawable.ic_modify_success);
                tvSubmit.setText("确定");
                break;
            case 3:
                tvTitle.setText("找回密码");
                tvTip.setText("您还没有绑定手机，无法找回密码");
                ivIcon.setBackgroundResource(R.drawable.ic_bindmobilenotip);
                tvSubmit.setText("联系客服");
                break;
            case 4:
                tvTitle.setText("找回密码");
                tvTip.setText("新密码设置成功!");
                ivIcon.setBackgroundResource(R.drawable.ic_forgetpasswtip);
                tvSubmit.setText("立即登录");
                break;
            case 5:
                tvTitle.setText("换绑手机");
                tvTip.setText("换绑成功!");
                ivIcon.setBackgroundResource(R.drawable.ic_modify_success);
                tvSubmit.setText("确定");
                break;
            case 6:
                tvTitle.setText("绑定手机");
                tvTip.setText("绑定成功!");
                ivIcon.setBackgroundResource(R.drawable.ic_modify_success);
                tvSubmit.setText("确定");
                break;
        }


    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Restores tipType from the saved Bundle under the "type" key that onSaveInstanceState writes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            tipType = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // tipType goes into the regular Bundle, not the persistable one.
        outState.putInt("type", tipType);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Submit action by type: 1 and 2 just close this screen, with 1 also showing a toast. 3
        // keeps the screen open and tries to start an external chat. 4 to 6 first close the flow's
        // earlier screens.
        switch (tipType) {
            case 1:
                ToastUtils.showToast("注册成功");
                finish();
                break;
            case 2:

                finish();
                break;
            case 3:
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this URI scheme. The catch turns that into a toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000")));
                } catch (Exception e) {
                    ToastUtils.showToast("调起qq窗口失败");
                }
                break;
            case 4:
                // Finishes the forgot-password steps from last to first, then this screen.
                AppManager.getInstance().finishActivity(ForgetPassw_Activity3.class);
                AppManager.getInstance().finishActivity(ForgetPassw_Activity2.class);
                AppManager.getInstance().finishActivity(ForgetPassw_Activity.class);

                finish();
                break;
            case 5:
                AppManager.getInstance().finishActivity(UnBindMobile_Activity3.class);
                AppManager.getInstance().finishActivity(UnBindMobile_Activity2.class);
                AppManager.getInstance().finishActivity(UnBindMobile_Activity.class);
                finish();
                break;
            case 6:
                AppManager.getInstance().finishActivity(BindMobile_Activity.class);
                finish();
                break;
        }
    }
}
