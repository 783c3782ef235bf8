/*
 * Adjusts the flings that reach the app bar, and replays a fling when a nested scroll stops.
 * onNestedPreScroll remembers whether the last pre-scroll moved content down by more than 2
 * pixels, and by how much. onStopNestedScroll then feeds that distance into onNestedFling as a
 * velocity. onNestedFling sets the consumed flag from the kind of scrolling target and the
 * direction, and raises slow flings to a minimum speed before handing off to
 * AppBarLayout.Behavior.
 */
package com.renvidor.gamebox.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 惯性滑动
 */

@SuppressWarnings({"WeakerAccess", "unused"})

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final String CLASS_NAME = "com.renvidor.gamebox.utils.FlingBehavior";

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For an upward fling (negative velocity) on a list, consumed is true only when the
            // first attached child's adapter position is above 1, meaning the list is scrolled
            // past its first two items.
            consumed = childAdapterPosition > 1;
        } else if (target instanceof NestedScrollView && velocityY > 0) {
            consumed = true;
        }
        // Enforces a minimum magnitude of 1500 and keeps the sign: 800 becomes 1500, -300 becomes
        // -1500, 2000 stays 2000, and 0 becomes 1500 because 0 is not negative.
        velocityY = Math.abs(velocityY) < 1500 ? ((velocityY < 0 ? -1 : 1) * 1500) : velocityY;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    // Written by onNestedPreScroll and read by onStopNestedScroll; only the most recent pre-scroll
    // counts.
    float pendingVelocity = 0;
    boolean pendingFling = false;
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (dy>2) {
            pendingFling = true;
            pendingVelocity = dy;
        } else
            pendingFling = false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (pendingFling) {
            // The pixel distance dy is passed as a velocity, so any dy below 1500 is lifted to
            // 1500 by onNestedFling.
            onNestedFling(coordinatorLayout, child, target, 0, pendingVelocity, true);
        }
    }
}
