// Stand-in for the lvr RecyclerView library (com.lvr.library): callback of HRecyclerView's pull-to-refresh.
package com.lvr.library.recyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
