/*
 * Shows a paged list of welfare articles for one search and title. initViews attaches a
 * GameListAdapter over items to the HRecyclerView, initListeners wires refresh, load-more and row
 * clicks, and loadData fetches page one. Every request goes through loadList, whose reply replaces
 * items on a refresh or first load and appends to it on load-more, and every outcome calls
 * stopLoading. pageIndex is the shared paging cursor: refresh resets it to 1, load-more advances
 * it before asking, and a failed load-more steps it back.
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
import android.widget.ImageView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.WelfdreDetail_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.WelfareList_Bean;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class WelfarePage_fragment extends BaseFragment {

    @Bind(R.id.recycler)
    HRecyclerView recycler;
    private GameListAdapter adapter;
    /**
     * Page number of the latest request, counted from 1 and sent as a string.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per page; 15 unless restored from saved state.
     */
    int pageSize = 15;
    /**
     * The rows shown; a refresh swaps in the reply's own list instead of clearing this one.
     */
    List<WelfareList_Bean.DataBean> items = new ArrayList<>();
    int currentPage;
    /**
     * search and title are passed to every request as searchText and articleTitle; titleStr only
     * becomes the detail screen's pageTitle.
     */
    String search;
    String title;
    String titleStr;
    /**
     * Kept from initViews so load-more, loadData and stopLoading can switch its status between
     * LOADING and GONE.
     */
    LoadMoreFooterView footerView;

    /**
     * Used when the system recreates the fragment; the other fields then come from the bundle in
     * onCreate.
     */
    public WelfarePage_fragment() {
    }

    /**
     * Lint's ValidFragment warning is suppressed for this argument constructor; its values survive
     * recreation through onSaveInstanceState, not through the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public WelfarePage_fragment(int currentPage, String search, String title, String titleStr) {
        this.currentPage = currentPage;
        this.title = title;
        this.titleStr = titleStr;
        this.search = search;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welfarepaga;
    }

    @Override
    protected void initViews() {
        // convert fills one row for its position: the thumbnail with corners rounded to a 15-pixel
        // radius, then the title, subtitle, mall and read-count text.
        adapter = new GameListAdapter<WelfareList_Bean.DataBean>(context, R.layout.item_welfare, items) {
            @Override
            public void convert(CommonViewHolder viewHolder, int position) {
                WelfareList_Bean.DataBean bean = items.get(position);
                ImageView ivImg = (ImageView) viewHolder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(bean.getArticle_thumbnail(), ivImg,MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                viewHolder.setText(R.id.tv_name, bean.getArticle_title());
                viewHolder.setText(R.id.tv_desc, bean.getArticle_vicetitle());
                viewHolder.setText(R.id.tv_type, bean.getArticle_mall());
                viewHolder.setText(R.id.tv_hot, bean.getArticle_read_count_str());
            }
        };
        // Both features start enabled; the touch listener below then switches refresh on and off
        // on each move.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast relies on the recycler's footer being a LoadMoreFooterView.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);

        // Pull-to-refresh is only allowed while the finger moves downwards
        final float[] y = {0};
        // y[0] holds the raw Y of the previous move, in an array so the anonymous listener can
        // change it. Moves at 300 then 340 give a change of 40 and enable refresh; moves at 340
        // then 320 give -20 and disable it.
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentY = event.getRawY();
                        // A 0 means there was no earlier move in this gesture, so the first move
                        // only records its position.
                        if (y[0] != 0) {
                            float change = currentY - y[0];
                            if (change > 0) {
                                recycler.setRefreshEnabled(true);
                            } else {
                                recycler.setRefreshEnabled(false);
                            }
                        }
                        y[0] = currentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // the next gesture starts without an earlier y
                        y[0] = 0;
                        break;
                }
                // Returning false lets the recycler still handle the event for scrolling and
                // refreshing.
                return false;
            }
        });

    }

    @Override
    protected void initListeners() {
        // Refresh and load-more pass the same search and title as loadData, so they page through
        // the same list.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and replaces the list, because isLoadMore is false.
                pageIndex = 1;
                loadList(context, search, title, pageIndex + "", pageSize + "", false, false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Shows the footer spinner before asking; stopLoading hides it when any reply
                // arrives.
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Load-more requests the next page and appends it, because isLoadMore is true.
                pageIndex++;
                loadList(context, search, title, pageIndex + "", pageSize + "", false, true);
            }
        });

        // A tap opens WelfdreDetail_Activity with the article's fields as extras, plus titleStr as
        // pageTitle.
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                WelfareList_Bean.DataBean dto = items.get(position);
                startActivityWithAnim(new Intent(context, WelfdreDetail_Activity.class)
                        .putExtra("pageTitle", titleStr)
                        .putExtra("type", dto.getArticle_mall())
                        .putExtra("time", dto.getArticle_format_date())
                        .putExtra("hot", dto.getArticle_read_count())
                        .putExtra("tit1", dto.getArticle_title())
                        .putExtra("tit2", dto.getArticle_vicetitle())
                        .putExtra("html", dto.getArticle_html())
                        .putExtra("link", dto.getArticle_link())
                );
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load shows the footer spinner. stopLoading hides it whatever the outcome. The
        // list is empty here, even in a recreated fragment, so it starts at page 1.
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        pageIndex = 1;
        loadList(context, search, title, pageIndex + "", pageSize + "", false, false);
    }

    /**
     * The pageIndex and pageSize parameters shadow the fields, so the failure handlers name
     * WelfarePage_fragment.this.pageIndex to step back the field.
     */
    private void loadList(Context context, String searchText, String articleTitle, String pageIndex, String pageSize, boolean encrypt, final boolean isLoadMore) {
        ServerApi.getFuliList(context, searchText, articleTitle, pageIndex, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                // Stops the indicators before parsing, so they stop even when the reply has no
                // rows.
                stopLoading();
                WelfareList_Bean bean = new Gson().fromJson(json, WelfareList_Bean.class);
                // An empty or missing data list changes nothing: a refresh keeps the old rows, and
                // a load-more leaves pageIndex advanced.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    List<WelfareList_Bean.DataBean> temp_items = bean.getData();
                    if (isLoadMore) {
                        items.addAll(temp_items);
                    } else {
                        // Because the reference is replaced, later load-more pages append to the
                        // reply's list.
                        items = temp_items;
                    }
                    // setData passes the current reference, which after a refresh differs from the
                    // list given at construction.
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                stopLoading();
                // a failed load-more asks for the same page next time
                if (isLoadMore) WelfarePage_fragment.this.pageIndex--;
            }

            @Override
            public void onServerError(String msg) {
                stopLoading();
                if (isLoadMore) WelfarePage_fragment.this.pageIndex--;
            }
        });
    }

    /**
     * Ends both the pull-to-refresh indicator and the footer spinner; the null checks skip a view
     * that is not set.
     */
    private void stopLoading() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (footerView != null) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the constructor arguments and the paging position, which a recreated fragment
        // would otherwise lose; loadData starts its empty list at page 1 again.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
            search = savedInstanceState.getString("search");
            title = savedInstanceState.getString("title");
            titleStr = savedInstanceState.getString("titleStr");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
        }
    }

    /**
     * Writes the six values that onCreate reads back, under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", currentPage);
        outState.putString("search", search);
        outState.putString("title", title);
        outState.putString("titleStr", titleStr);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
    }
}
