/*
 * Shows two switches whose checked states are kept as booleans under the keys "switc1" and
 * "switc2" through SpUtils. initViews reads them, defaulting to false when nothing is stored, and
 * the listeners write each change back at once.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;

public class Setting_Activity extends BaseActivity {



    @Bind(R.id.switc1)
    Switch switc1;
    @Bind(R.id.switc2)
    Switch switc2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

        // These keys must match the ones the listeners write, or a saved state would not come back
        // when the screen opens.
        switc1.setChecked(SpUtils.getBoolean(context,"switc1",false));
        switc2.setChecked(SpUtils.getBoolean(context,"switc2",false));
    }

    @Override
    protected void initListeners() {

        switc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle stores the new state right away, including one made by setChecked
                // once this listener is attached.
                SpUtils.putBoolean(context,"switc1",isChecked);
            }
        });
        switc2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(context,"switc2",isChecked);
            }
        });
    }
}
