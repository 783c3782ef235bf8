/*
 * Shows one paged news list, chosen by the id and title passed in the starting intent. initViews
 * reads the extras and wires up the list, adapter and footer. loadData then fetches the first
 * page, pull-to-refresh fetches page 1 again, and load-more fetches the next page. Every request
 * goes through loadNews, whose reply either replaces modules or is appended to it, and every
 * outcome clears both the refresh spinner and the footer through hideLoading. Tapping a row opens
 * its titleurl in BaseWebActivity.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amqr.loadhelplib.LoadHelper;
import com.google.gson.Gson;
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
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class NewsList_Activity extends BaseActivity {



    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler)
    HRecyclerView recycler;

    private GameListAdapter adapter;

    /**
     * These are the rows the adapter draws. convert reads this field by name, so when a refresh
     * swaps in a new list, the adapter sees it too.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();

    /**
     * Page numbers start at 1. Refresh resets to 1, and each load-more adds 1 before its request
     * and takes it back if the request fails.
     */
    int page = 1;
    /**
     * Number of rows asked for in each request; loadNews sends it as a string.
     */
    int pageSize = 20;
    LoadMoreFooterView loadMoreFooter;
    /**
     * Id of the news list, taken from the intent extra "id". It goes with every request and also
     * decides whether row icons are shown.
     */
    String newsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Relies on loadMoreFooter, which initViews sets, so initViews must have run first. The
        // first request is sent as a refresh, with isLoadMore false.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(page + "", newsId, pageSize + "", false);
    }

    @Override
    protected void initViews() {

        newsId = getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("title"));

        loadHelper = new LoadHelper(recycler);
        adapter = new GameListAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);

                ImageView iv_icon = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(bean.getTitlepic(),iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                // Icons are hidden only for the list whose newsId is "27"; every other list shows
                // them.
                iv_icon.setVisibility(newsId.equals("27")?View.GONE:View.VISIBLE);
                holder.setText(R.id.tv_name,bean.getTitle());
                holder.setText(R.id.tv_time,"发布时间:"+bean.getNewstime());
                holder.setText(R.id.tv_desc,bean.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // loadData, the load-more listener and hideLoading all use this footer.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }
    @Override
    protected void initListeners() {

        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and, when its reply has items, replaces the whole
                // list instead of appending to it.
                page = 1;
                loadNews(page + "", newsId, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The page moves forward before the request is sent and back if it fails. The list
                // only grows if the reply carries items.
                page = page + 1;
                loadNews(page + "", newsId, pageSize + "", true);
            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);
                // Rows whose title URL is null or empty ignore the tap. Otherwise the URL and
                // title go to BaseWebActivity as the "url" and "title" extras.
                if(bean.getTitleurl() != null){
                    if(bean.getTitleurl().equals(""))return;
                    startActivity(new Intent(context, BaseWebActivity.class)
                            .putExtra("url", bean.getTitleurl())
                            .putExtra("title",bean.getTitle()));
                }
            }
        });
    }


    // 新闻列表
    private void loadNews(String pageNumber, String newsId, String pageSize, final boolean isLoadMore) {
        // For example, page 3 sends "3", newsId, "20".
        NewsApi.getNewsInfo(context, pageNumber, newsId, pageSize, false, new ResponseListener() {
            @Override
            public void onSucceed(String responseString) {
                hideLoading();
                // Gson maps the reply onto NewsList_Bean. Items are used only when data, modules
                // and at least one item are all present, so an empty reply leaves the shown rows
                // unchanged, even on a refresh.
                NewsList_Bean bean = new Gson().fromJson(responseString, NewsList_Bean.class);
                if (bean != null) {
                    if(bean.getData() !=null&&bean.getData().getModules()!=null&&bean.getData().getModules().size()>0){
                        List<NewsList_Bean.DataBean.ModulesBean> models = bean.getData().getModules();
                        // Example: with 20 rows shown, a load-more reply of 20 makes 40 rows,
                        // while a refresh reply of 20 replaces them and leaves 20.
                        if (isLoadMore) {
                            modules.addAll(models);
                        } else {
                            modules = models;
                        }
                        adapter.setData(modules);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                hideLoading();
                // Only a load-more moved page forward, so only a load-more is undone here; a
                // failed refresh keeps page at 1.
                if (isLoadMore) page--;
            }

            @Override
            public void onServerError(String errorInfo) {
                hideLoading();
                if (isLoadMore) page--;
            }
        });
    }

    /**
     * Called on every reply, so it resets both indicators whichever kind of request was made. Each
     * view is checked for null before use.
     */
    private void hideLoading() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }
}
