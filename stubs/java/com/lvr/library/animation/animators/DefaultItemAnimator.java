// Stand-in for the lvr RecyclerView library (com.lvr.library): default item animator, the support library's one.
package com.lvr.library.animation.animators;

public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {
}
