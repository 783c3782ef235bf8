/*
 * Shows a full-screen launch banner fetched from the server, then moves on to MainActivity.
 * initViews closes the screen at once when it is not the root of its task, and otherwise requests
 * the banner_start ad. On success the first banner is loaded into ivBanner and faded in, and the
 * end of the fade opens MainActivity unless the skip button has already done so. The autoJump flag
 * is the state shared between the skip handler and the animation callback. Tapping the banner can
 * open a game detail or a URL, depending on its jump type.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FuliBanner_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

public class SplashActivity extends BaseActivity {


    @Bind(R.id.iv_banner)
    ImageView ivBanner;
    /**
     * Stays true until the skip button is pressed, and is read when the fade animation ends.
     */
    boolean autoJump = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // When another activity already sits below this one in the task, the splash finishes
        // without requesting a banner.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        loadBanner(context, "banner_start", false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and features must be in place before a content view is set, so both are
        // applied before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//使activity全屏
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The repeat count is read and discarded, and false is returned for every key, so key-up
        // events are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }

        return false;
    }

    private void loadBanner(final Context context, String type, boolean encrypt) {
        ServerApi.getAd(context, type, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(final String responseData) {

                FuliBanner_Bean fuliBanner_bean = new Gson().fromJson(responseData, FuliBanner_Bean.class);
                // If the request fails or returns no banners, no animation runs and nothing
                // navigates automatically; only the skip handler here then starts MainActivity.
                if (fuliBanner_bean != null && fuliBanner_bean.getData() != null && fuliBanner_bean.getData().size() > 0) {
                    final FuliBanner_Bean.DataBean bannerItem = fuliBanner_bean.getData().get(0);
                    MyApplication.getInstance().getImageLoader().displayImage(bannerItem.getImg(), ivBanner, MyApplication.getInstance().buildDefaultDisplayOptions());

                    // Alpha rises from 0.4 to 0.9 over 2500 ms. setFillAfter keeps the banner at
                    // 0.9 after the end instead of letting it return to full opacity.
                    AlphaAnimation animation = new AlphaAnimation(0.4f, 0.9f);
                    animation.setDuration(2500);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener(){

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The skip handler sets this flag to false before leaving, so only one
                            // of the two paths starts MainActivity.
                            if(autoJump){
                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            }
                        }
                    });
                    ivBanner.startAnimation(animation);
                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpType = bannerItem.getJump_type();
                            // Jump type "3" opens GameDetail_Activity with jump_data as the gameId
                            // extra. Type "1" opens jump_data as a URI through ACTION_VIEW, and
                            // any other type does nothing.
                            if (jumpType.equals("3")) {//jump to game detail
                                startActivity(new Intent(context, GameDetail_Activity.class)
                                        .putExtra("gameId", bannerItem.getJump_data()));
                            } else if (jumpType.equals("1")) {//jump to url
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(bannerItem.getJump_data());
                                intent.setData(content_url);
                                startActivity(intent);
                            }

                        }
                    });



                }
            }

            @Override
            public void onFailure(String response) {

            }

            @Override
            public void onServerError(String response) {
            }
        });

    }


    @OnClick(R.id.tv_break)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_break:
                // Clearing autoJump before leaving stops the animation-end callback from opening
                // MainActivity a second time.
                autoJump = false;
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
        }
    }
}
