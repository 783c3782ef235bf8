/*
 * Shows a fixed full-screen page with no title bar. The layout comes from getLayoutId, and the
 * only bound view is the image in iv; there is no data loading, view setup or listener.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class About_Activity extends BaseActivity {

    @Bind(R.id.iv)
    ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏、无标题，需在setContentView前设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ButterKnife.bind comes after super.onCreate because it needs the layout's views to
        // exist. If the iv view is missing, the required lookup fails rather than leaving iv null.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
