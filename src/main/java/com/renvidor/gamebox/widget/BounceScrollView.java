package com.renvidor.gamebox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private View content;
    private Rect original = new Rect();
    private float lastY;
    public ScrollListener scrollListener;
    private boolean isPulled = false;


    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * scrollView reset to the normal position
     */
    public void resetPosition() {
        TranslateAnimation trans = new TranslateAnimation(0, 0, content.getTop(), original.top);
        trans.setDuration(300);
        content.startAnimation(trans);

        // The child is laid out back at once; the animation only shows the move from the pulled
        // top. Clearing original makes hasOffset false.
        content.layout(original.left, original.top, original.right, original.bottom);
        original.setEmpty();
    }

    /**
     * handle all touch events
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (hasOffset()) {
                    resetPosition();
                }
                isPulled = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // the first move of a gesture compares against where the finger went down
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float preY = lastY;
                final float nowY = event.getY();
                int deltaY = (int) (preY - nowY);
                lastY = nowY;

                if (scrollListener != null) {
                    scrollListener.onOverScroll(deltaY);
                }

                // can not scroll, do nothing
                if (!isPulled) {
                    deltaY = 0;
                }

                // scrolling, move view
                if (isAtScrollEdge()) {
                    // The rest position is captured only once, on the first edge move, and kept
                    // until reset.
                    if (original.isEmpty()) {
                        original.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    // The child follows two thirds of the finger movement with integer rounding,
                    // e.g. delta 10 moves it 6 pixels.
                    content.layout(content.getLeft(), content.getTop() - (deltaY * 2 / 3), content.getRight(), content.getBottom() - (deltaY * 2 / 3));
                }
                isPulled = true;

        }
    }

    /**
     * determine scrollView is offset
     *
     * @return true if scrollView is offset
     */
    public boolean hasOffset() {
        return !original.isEmpty();
    }

    /**
     * determine scrollView if is at the scroll edge
     *
     * @return true if scrollView is at the scroll edge
     */
    public boolean isAtScrollEdge() {
        int offset = content.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // True at the top or at the bottom, where scrollY equals the child height minus this
        // view's height.
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // With no child, content stays null and onTouchEvent skips the bounce handling.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }


    /**
     * interface to get every scroll offset
     */
    public interface ScrollListener {
        void onOverScroll(int deltaY);
    }

    /**
     * 얼마나 이동 했는지에 따라 msg 전송 접근 수
     */
    public void setScrollListner(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
