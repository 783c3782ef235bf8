/*
 * Abstract ListView for a grid that loads more items, declaring three hooks that every subclass
 * must implement. This class never calls the hooks itself; it only passes the layout attributes to
 * ListView.
 */
package com.prirara.cube.widget.staggered;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base of the load-more grid. It extends ListView rather than AbsListView because
 * AbsListView's package-private abstract methods cannot be implemented outside android.widget;
 * the three hooks below are this class's own.
 */
public abstract class StaggeredGridView extends ListView {

    /**
     * Only the layout constructor exists, so instances are built from XML attributes.
     */
    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void fillGap(boolean down);

    protected abstract int findMotionRow(int y);

    protected abstract void setSelectionInt(int position);
}
