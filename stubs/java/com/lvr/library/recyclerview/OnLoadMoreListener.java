// Stand-in for the lvr RecyclerView library (com.lvr.library): callback of HRecyclerView's load-more.
package com.lvr.library.recyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
