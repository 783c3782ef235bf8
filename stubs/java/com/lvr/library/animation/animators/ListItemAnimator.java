// Stand-in for the lvr RecyclerView library (com.lvr.library): list item animator, the support DefaultItemAnimator with short add/remove times.
package com.lvr.library.animation.animators;

public class ListItemAnimator extends android.support.v7.widget.DefaultItemAnimator {

    public ListItemAnimator() {
        setAddDuration(150);
        setRemoveDuration(150);
    }
}
