/*
 * Screen that only supplies its layout, activity_shear_page_; its view setup, listener and
 * data-loading steps are all empty.
 */
package com.renvidor.gamebox.activity;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class ShearPage_Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shear_page_;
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
