/*
 * Shows a paged list of news items for one category in a recycler with pull-to-refresh and
 * load-more. Refresh resets page to 1 and replaces the list, while load-more advances page and
 * appends; a failed load-more moves page back. Both paths go through loadNews, whose callbacks
 * first stop the refresh and footer indicators and then push the current list into the adapter.
 * Tapping an item that has a title URL opens BaseWebActivity with that URL and title, and
 * categoryId survives recreation under the "id" key.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.amqr.loadhelplib.LoadHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.animation.animators.ListItemAnimator;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.modle.NewsList_Bean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class News_fragment extends BaseFragment {
    /**
     * News_fragment$$ViewBinder assigns this on bind and sets it to null on unbind.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    LoadMoreFooterView loadMoreFooter;
    private GameListAdapter adapter;

    /**
     * The list the adapter shows; a first-page load replaces it and load-more appends to it.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();

    /**
     * Page numbers start at 1; page and pageSize are sent as strings.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * Sent with every request and compared in convert, so it must not be null by the time rows
     * bind.
     */
    String categoryId;

    /** Used by the system to recreate the page; categoryId then comes back in onCreate. */
    public News_fragment() {
    }

    public News_fragment(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * All paging values reach NewsApi.getNewsInfo as strings, with encrypt set to false.
     * isLoadMore decides whether results append to or replace modules, and whether a failure moves
     * page back.
     */
    private void loadNews(String page, String categoryId, String pageSize, final boolean isLoadMore) {
        NewsApi.getNewsInfo(context, page, categoryId, pageSize, false, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                // This runs before parsing, so the indicators stop even when the reply is rejected
                // below.
                finishLoading();
                NewsList_Bean newsList;
                // Malformed JSON, or a reply with no modules, returns without touching the list,
                // and page is not moved back in these cases.
                try {
                    newsList = new Gson().fromJson(json, NewsList_Bean.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (newsList == null || newsList.getData() == null || newsList.getData().getModules() == null || newsList.getData().getModules().size() <= 0)
                    return;
                List<NewsList_Bean.DataBean.ModulesBean> modules = newsList.getData().getModules();
                if (isLoadMore) {
                    News_fragment.this.modules.addAll(modules);
                } else {
                    // A first-page load swaps in the reply's own list object, so later load-more
                    // calls append to that object.
                    News_fragment.this.modules = modules;
                }
                // setData runs on both paths, so the adapter holds the current list object after a
                // replace.
                adapter.setData(News_fragment.this.modules);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onServerError(String msg) {
                finishLoading();
                // Example: load-more raised page from 1 to 2; a server error sets it back to 1, so
                // the next load-more asks for page 2 again.
                if (isLoadMore) News_fragment.this.page--;
            }

            @Override
            public void onFailure(String msg) {
                finishLoading();
                if (isLoadMore) News_fragment.this.page--;
            }
        });
    }

    /**
     * The null checks make a callback that arrives before initViews, or after unbind has cleared
     * recycler, skip the missing view.
     */
    private void finishLoading() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews() {
        loadHelper = new LoadHelper(recycler);
        adapter = new GameListAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                // The icon is drawn with rounded corners of radius 15.
                MyApplication.getInstance().getImageLoader().displayImage(bean.getTitlepic(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                // Only category "27" hides the icon.
                iv_icon.setVisibility(categoryId.equals("27") ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_name, bean.getTitle());
                holder.setText(R.id.tv_time, "发布时间:" + bean.getNewstime());
                holder.setText(R.id.tv_desc, bean.getSmalltext());
            }
        };

        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // loadData and onLoadMore set this footer's status, so it must be assigned before they
        // run.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page and replaces the list.
                page = 1;
                loadNews(page + "", categoryId, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The page is advanced before the request and moved back if the request fails.
                page++;
                loadNews(page + "", categoryId, pageSize + "", true);
            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes modules directly; an item with a null or empty title URL does
                // nothing.
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);
                if (bean.getTitleurl() == null || bean.getTitleurl().equals("")) {
                    return;
                }
                startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", bean.getTitleurl()).putExtra("title", bean.getTitle()));
            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the loading footer for the first request; finishLoading hides it.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        // Uses the current page, which is 1 on a new fragment, and replaces the list.
        loadNews(page + "", categoryId, pageSize + "", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null)
            categoryId = savedInstanceState.getString("id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", categoryId);
    }
}
