/*
 * A vertical scroll view that, when its own scroll sits at the top or bottom, scrolls its child's
 * content by a damped share of each finger move and eases it back to zero after release.
 * onInterceptTouchEvent records the down position, and move events scroll the child by 0.4 of the
 * finger delta. ACTION_UP starts a Handler loop that steps the child's offset toward zero every 20
 * ms. The fields offset, step and released are shared between the touch path and that loop, and
 * scroll changes go to an optional listener.
 */
package com.prirara.cube.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class StretchScrollView extends ScrollView {
    /**
     * First child, set once inflation finishes; while it is null, touches go straight to the
     * platform.
     */
    private View content;
    private float lastY;

    private boolean released = false;
    private int offset = 0;
    private int step = 0;

    private ScrollChangedListener listener;

    public StretchScrollView(Context context) {
        super(context);
        initOverScroll();
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScroll();
    }

    public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOverScroll();
    }

    private void initOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Positive when the finger moves up: a 10 px upward move gives 10, and the child
                // then scrolls by 4.
                int moved = (int) (lastY - currentY);
                lastY = currentY;

                if (isAtEdge()) {
                    int scroll = content.getScrollY();
                    // Keeps the child's own offset within -1920..1920; outside that range, moves
                    // no longer extend it.
                    if (scroll < 320 * 6 && scroll > -320 * 6) {
                        float factor = 0.4F;
                        content.scrollBy(0, (int) (moved * factor));
                        // Clearing released makes a still-running return loop stop at its next
                        // message, so the new drag owns the offset.
                        released = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                offset = content.getScrollY();
                if (offset != 0) {
                    released = true;
                    // About ten equal steps: an offset of 57 gives step 5, so the loop goes 52,
                    // 47, ... 7, 2, then clamps to 0.
                    step = (int) (offset / 10f);
                    // 偏移不足10时至少每次回退1
                    if (step == 0)
                        step = offset > 0 ? 1 : -1;
                    handler.sendEmptyMessage(1);
                }

                break;

            default:
                break;
        }
    }

    private boolean isAtEdge() {
        int scrollRange = content.getMeasuredHeight() - getHeight();
        int absY = getScrollY();
        // The edge is exactly 0 or exactly the child's height minus this view's height.
        return absY == 0 || absY == scrollRange;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0)
            content = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != listener)
            listener.onScrolled(this, l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != content) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollChangedListener {
        void onScrolled(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    public void setScrollStateChagedListener(ScrollChangedListener l) {
        listener = l;
    }

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                if (offset != 0 && released) {
                    offset -= step;

                    // A step that would cross zero is clamped, so the content never swings to the
                    // opposite side.
                    if (step < 0 && offset > 0 || step > 0 && offset < 0)
                        offset = 0;

                    content.scrollTo(0, offset);
                    // The chain ends when a message finds offset at zero or released cleared.
                    sendEmptyMessageDelayed(1, 20);
                }
            }
        }
    };
}
