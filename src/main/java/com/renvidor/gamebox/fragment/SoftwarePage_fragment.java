/*
 * Shows a list of software entries for one id, fetched from ServerApi page by page, with
 * pull-to-refresh and load-more. loadData and a refresh request page 1 and replace the list;
 * load-more requests the next page and appends. On success, entries whose images are null or "[]"
 * are dropped before the adapter is refreshed. A touch listener enables refresh only while the
 * finger moves down. Tapping a row or one of its images opens SoftfareDetail_Activity with that
 * entry's title, time, detail and images.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.DateUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.GridImageAdapter;
import com.renvidor.gamebox.activity.SoftfareDetail_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.modle.SoftwareList_Bean;
import com.renvidor.gamebox.modle.SoftwareList_Bean.DataBean;

import java.util.ArrayList;
import java.util.List;

public class SoftwarePage_fragment extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    /**
     * Built over softwareList itself; convert reads rows from that list, and loadSoftware changes
     * it before notifying.
     */
    private GameListAdapter adapter;
    /**
     * Taken from the recycler in initViews and null before that, which stopRefreshing checks.
     */
    LoadMoreFooterView footerView;
    /**
     * Empty by default and never changed here; it is sent with every request and kept in saved
     * state.
     */
    String search = "";
    /**
     * pageIndex is 1-based. The first load and a refresh reset it to 1, each load-more adds one,
     * and a failed load-more takes it back.
     */
    int pageIndex = 1, pageSize = 15;
    /**
     * id is sent with every request; titleStr is only saved and restored.
     */
    String id, titleStr;
    /**
     * Not saved in state, so a recreated fragment starts with an empty list.
     */
    List<DataBean> softwareList = new ArrayList<>();


    /**
     * Android recreates fragments through the no-argument constructor, so values passed here would
     * be lost; onCreate restores them from the saved bundle instead.
     */
    @SuppressLint("ValidFragment")
    public SoftwarePage_fragment(String id, String titleStr) {
        this.id = id;
        this.titleStr = titleStr;
    }

    public SoftwarePage_fragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay. On recreation the
        // saved values replace them, and getInt gives 0 for a missing key.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            titleStr = savedInstanceState.getString("titleStr");
            search = savedInstanceState.getString("search");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("titleStr", titleStr);
        outState.putString("search", search);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_softwarepaga;
    }

    @Override
    protected void initViews() {
        adapter = new GameListAdapter<DataBean>(context, R.layout.item_software, softwareList) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                final DataBean im = softwareList.get(position);
                GridView grid = (GridView) holder.getView(R.id.gv);
                // The entry's images text is parsed as a JSON array; a null or empty result hides
                // the grid, so the row shows only text.
                ArrayList images = new Gson().fromJson(im.getImages(), ArrayList.class);
                if (images != null && images.size() > 0) {
                    grid.setVisibility(View.VISIBLE);
                    grid.setAdapter(new GridImageAdapter(context, images));
                    // Any image opens the whole entry; the tapped position is not used.
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same extras as the row click in initListeners, so both taps open the
                            // same detail screen.
                            startActivityWithAnim(new Intent(context, SoftfareDetail_Activity.class).putExtra("pageTitle", "原创工具").putExtra("tit", im.getTitle()).putExtra("time", im.getCreateTime()).putExtra("detail", im.getDetail()).putExtra("imgs", im.getImages()));
                        }
                    });
                } else {
                    grid.setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_title, im.getTitle());
                // add_time is seconds as text and is multiplied into milliseconds, e.g.
                // "1500000000" becomes 1500000000000. Non-numeric or null text makes parseLong
                // throw.
                holder.setText(R.id.tv_time, DateUtils.formatTime(Long.parseLong(im.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));


            }
        };
        // Both start enabled; the touch listener below turns refresh on and off while the finger
        // moves.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The cast expects the recycler's default animator; turning off change animations stops
        // changed rows from cross-fading on notifyDataSetChanged.
        DefaultItemAnimator dam = (DefaultItemAnimator) recycler.getItemAnimator();
        dam.setSupportsChangeAnimations(false);
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);


        // A one-element array so the listener can update it. A value of 0 means no move has been
        // recorded yet, so the first ACTION_MOVE only stores the position; a gesture's end sets it
        // back to 0.
        final float[] lastPoint = {0};
        //根据手指滑动方向启用或禁用下拉刷新
        recycler.setOnTouchListener(new View.OnTouchListener() {
            // Example: moves at rawY 300 then 320 give a change of 20, which enables refresh; a
            // following move to 310 gives -10, which disables it. Any action other than DOWN or
            // MOVE, such as a cancel, resets the stored point.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentPoint = event.getRawY();
                        //fChange表示手指下滑方向
                        if (lastPoint[0] != 0) {
                            float fChange = currentPoint - lastPoint[0];
                            if (fChange > 0) {
                                //下滑操作，可以刷新
                                recycler.setRefreshEnabled(true);
                            } else {
                                //上拉操作，勿刷新
                                recycler.setRefreshEnabled(false);
                            }
                        }
                        lastPoint[0] = currentPoint;

                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        lastPoint[0] = 0;
                }
                // Returning false leaves the event to the recycler, so scrolling and its own
                // refresh handling still run.
                return false;
            }
        });

    }


    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 with loadMore false makes a successful response replace the
                // list.
                pageIndex = 1;

                loadSoftware(context, search, id, "" + pageIndex, "" + pageSize, false, false);

            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Raised before the request and lowered again on failure. Example: after page 1,
                // load-more asks for 2; if that fails, pageIndex is back to 1 and the next
                // load-more asks for 2 again.
                pageIndex++;

                loadSoftware(context, search, id, "" + pageIndex, "" + pageSize, false, true);

            }
        });


        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes softwareList, the same list the adapter shows.
                final DataBean im = softwareList.get(position);
                startActivityWithAnim(new Intent(context, SoftfareDetail_Activity.class).putExtra("pageTitle", "原创工具").putExtra("tit", im.getTitle()).putExtra("time", im.getCreateTime()).putExtra("detail", im.getDetail()).putExtra("imgs", im.getImages()));

            }
        });

    }


    @Override
    protected void loadData() {
        // Shows the loading footer for the first request. stopRefreshing hides it whatever the
        // outcome. The list is empty here, even in a recreated fragment, so it starts at page 1.
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        pageIndex = 1;
        loadSoftware(context, search, id, "" + pageIndex, "" + pageSize, false, false);

    }

    /**
     * The pageIndex and pageSize parameters are strings that hide the fields, so the callbacks
     * reach the counter through SoftwarePage_fragment.this. loadMore picks append or replace.
     */
    private void loadSoftware(final Context context, String search, String id, String pageIndex, String pageSize, boolean encrypt, final boolean loadMore) {

        ServerApi.getSoftwareList(context, search, id, pageIndex, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                // Runs first on every success, even when the response carries no entries.
                stopRefreshing();
                SoftwareList_Bean softwareBean = new Gson().fromJson(result, SoftwareList_Bean.class);
                // Missing or empty data leaves the list as it was. A load-more past the last page
                // therefore appends nothing, but pageIndex stays raised.
                if (softwareBean != null && softwareBean.getData() != null && softwareBean.getData().size() > 0) {
                    List<DataBean> data = softwareBean.getData();
                    if (loadMore) {
                        for (int i = 0; i < data.size(); i++) {
                            DataBean dataBean = data.get(i);
                            // Only exact "[]" or null counts as no images, so a page of 15 may add
                            // fewer rows.
                            if (dataBean.getImages()==null||dataBean.getImages().equals("[]")){
                                continue;
                            }
                            softwareList.add(dataBean);
                        }

                    } else {
                        // Cleared only once data has arrived, so a refresh that returns nothing
                        // keeps the old rows.
                        softwareList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            DataBean dataBean = data.get(i);
                            if (dataBean.getImages()==null||dataBean.getImages().equals("[]")){
                                continue;
                            }
                            softwareList.add(dataBean);
                        }
                    }
                    // Passes the same list the adapter already holds, then redraws every row.
                    adapter.setData(softwareList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String result) {
                stopRefreshing();
                // a failed load-more asks for the same page next time
                if (loadMore) SoftwarePage_fragment.this.pageIndex--;
            }

            @Override
            public void onServerError(String result) {
                stopRefreshing();
                // Same rollback as onFailure, so a server error also retries the same page next
                // time.
                if (loadMore) SoftwarePage_fragment.this.pageIndex--;
            }
        });

    }

    /**
     * Ends both the pull-to-refresh spinner and the footer. recycler can be null once the binder's
     * unbind has run, and footerView is null before initViews, so a late response skips them.
     */
    private void stopRefreshing() {
        if (recycler != null) recycler.setRefreshing(false);
        if (footerView != null) footerView.setStatus(LoadMoreFooterView.Status.GONE);

    }


}
