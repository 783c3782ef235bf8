/*
 * Builds the task tab from fragment_tabtask. Once the ViewBinder has filled the four view fields,
 * initViews fills the three task lists with repeated copies of their row layouts and makes the
 * header open ShearPage_Activity through startActivityWithAnim. initListeners and loadData do
 * nothing, so the tab shows only these static rows.
 */
package com.renvidor.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.ShearPage_Activity;
import com.renvidor.gamebox.base.BaseFragment;

public class TabTask_Fragment extends BaseFragment {

    @Bind(R.id.ll_task1)
    LinearLayout llTask1;
    @Bind(R.id.ll_task2)
    LinearLayout llTask2;
    @Bind(R.id.ll_task3)
    LinearLayout llTask3;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabtask;
    }

    @Override
    protected void initViews() {
        int i;

        // The bound runs 0 through 30 inclusive, so each list receives 31 rows; inflating with a
        // null parent leaves attaching each row to addView.
        for (i = 0; i <= 30; i++) {
            View view = View.inflate(context, R.layout.view_tabtask1, null);
            llTask1.addView(view);
        }

        for (i = 0; i <= 30; i++) {
            View view = View.inflate(context, R.layout.view_tabtask2, null);
            llTask2.addView(view);
        }

        for (i = 0; i <= 30; i++) {
            View view = View.inflate(context, R.layout.view_tabtask3, null);
            llTask3.addView(view);
        }

        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim(new Intent(context, ShearPage_Activity.class));
            }
        });


    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {

    }

    /**
     * Both lifecycle overrides only delegate to BaseFragment and add nothing of their own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
