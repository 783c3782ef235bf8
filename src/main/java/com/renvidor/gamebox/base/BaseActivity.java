/*
 * Sets up every screen and gives it three ways back. onCreate registers the activity with
 * AppManager, and onDestroy removes it again, so the two calls always come as a pair. The rl_back
 * view and the Back key each ask an overridable hook before the default close happens. A swipe
 * from the left edge is tracked in dispatchTouchEvent and closes the screen without asking any
 * hook.
 */
package com.renvidor.gamebox.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.amqr.loadhelplib.LoadHelper;
import com.prirara.cube.app.AppManager;
import com.renvidor.gamebox.R;

/**
 * Base of every screen: sets the layout, binds the views, then runs initViews, initListeners and
 * loadData in that order. The title bar's rl_back and the Back key go through the two hooks below.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    /**
     * Never assigned here, so it stays null until a subclass sets it.
     */
    protected LoadHelper loadHelper;
    private boolean swipeBackEnabled = true;
    /**
     * Holds the x of an ACTION_DOWN that began inside the edge strip, or -1 when the current
     * gesture did not start there.
     */
    private float swipeStartX = -1;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that the init hooks called below can already use it.
        context = this;
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView because it looks up views in the layout just set, and
        // initViews then relies on the bound fields.
        ButterKnife.bind(this);
        View back = findViewById(R.id.rl_back);
        // Layouts without a title bar have no rl_back, so the listener is attached only when that
        // view exists.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!shouldInterceptBackClick()) {
                        finish();
                    }
                }
            });
        }
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Hook for the hardware Back key; true when the screen handled it. */
    public boolean shouldInterceptKeyBack() {
        return false;
    }

    /** Hook for the title bar's back button; true when the screen handled it. */
    public boolean shouldInterceptBackClick() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key consults this hook; returning true consumes the event, so the default
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptKeyBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /** A swipe from the left edge over a third of the width closes the screen. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            // Converts 20 dp to pixels; for example, at density 3 the edge strip is 60 px wide.
            float edge = 20 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A press that starts outside the strip stores -1, which disarms the swipe for the
                // whole gesture.
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
                // Reached on ACTION_UP when the finger moved right by more than a third of the
                // window width. The division is integer, so a 1080 px window gives 360, and a
                // start at 10 px needs an end beyond 370 px. The start is reset first so that a
                // later gesture cannot reuse it.
                swipeStartX = -1;
                finish();
                playExitAnim();
                // Returning true without calling super means the views under the finger never
                // receive this up event.
                return true;
            }
        }
        // Moves and all other events always pass through, so content can still scroll while a
        // swipe is in progress.
        return super.dispatchTouchEvent(ev);
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The override must come right after startActivity to apply to that transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void playExitAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
