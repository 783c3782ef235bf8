/*
 * Screen that only supplies layout activity_balance_ to BaseActivity; its view, listener and data
 * hooks are all empty.
 */
package com.renvidor.gamebox.activity;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class Balance_Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }
}
