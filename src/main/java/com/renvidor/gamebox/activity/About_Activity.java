/*
 * Screen that shows a fixed text prefix followed by the app's version name from AppUtils in its
 * version label, using layout activity_about_2. onCreate runs the base setup and then binds the
 * annotated views with ButterKnife. The listener and data hooks do nothing.
 */
package com.renvidor.gamebox.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirara.cube.utils.AppUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class About_Activity extends BaseActivity {

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_2;
    }

    @Override
    protected void initViews() {
        tvVersion.setText("游戏贝 " + AppUtils.getVersionName());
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
        ButterKnife.bind(this);
    }
}
