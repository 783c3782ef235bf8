/*
 * Full-screen viewer that pages through picture URLs passed in the intent extra
 * "pictureReference", opening at the "position" extra. It shows a 1-based counter such as "3/5"
 * for index 2 of 5. Page changes update both the counter and the stored position, which is saved
 * to the instance state. The back click, the back key and the adapter's close callback all finish
 * the activity.
 */
package com.renvidor.gamebox.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.PictureAdapter;
import com.renvidor.gamebox.base.BaseActivity;

import java.util.ArrayList;

public class PictureReference_Activity extends BaseActivity {
    @Bind(R.id.tv_table)
    TextView tvTable;
    @Bind(R.id.vp_picture)
    ViewPager vpPicture;
    ArrayList<String> pictureUrls;
    PictureAdapter adapter;
    int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_reference_;
    }

    @Override
    public boolean shouldInterceptBackClick() {
        finish();
        return true;
    }

    @Override
    public boolean shouldInterceptKeyBack() {
        finish();
        return true;
    }

    @Override
    protected void initViews() {
        pictureUrls = getIntent().getStringArrayListExtra("pictureReference");
        position = getIntent().getIntExtra("position", 0);
        // position is 0-based, and the int addition happens before the string concatenation; for
        // example, position 0 with 4 URLs shows "1/4".
        tvTable.setText(position + 1 + "/" + pictureUrls.size());
        adapter = new PictureAdapter(context,pictureUrls);
        vpPicture.setAdapter(adapter);
        vpPicture.setCurrentItem(position);
    }

    @Override
    protected void initListeners() {
        vpPicture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the visible page so onSaveInstanceState stores the
                // current index.
                PictureReference_Activity.this.position = position;
                tvTable.setText(position + 1 + "/" + pictureUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setOnCloseListener(new PictureAdapter.OnCloseListener() {
            @Override
            public void onClose() {
                finish();
                playExitAnim();
            }

        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and the no-title feature are set before super.onCreate, because
        // requestWindowFeature has to be called before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null){
            position = savedInstanceState.getInt("position");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page so a recreated viewer can read it back in onCreate.
        outState.putInt("position",position);
    }
}
