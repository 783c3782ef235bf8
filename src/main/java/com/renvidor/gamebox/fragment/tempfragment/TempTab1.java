/*
 * Shows a paged, pull-to-refresh news list for one fixed column, under a header with two buttons
 * that open NewsList_Activity. initViews builds the header, adapter and recycler and captures
 * footerView, initListeners hooks refresh, load-more and row taps, and loadData sends the first
 * request. Every request goes through loadNews, whose callback replaces modules on first load or
 * refresh and appends to it on load-more. pageIndex is the shared cursor: refresh sets it to 1,
 * load-more advances it, and a failed load-more steps it back.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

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
import com.renvidor.gamebox.activity.tempactivity.NewsList_Activity;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;

import java.util.ArrayList;
import java.util.List;

public class TempTab1 extends BaseFragment {

    /**
     * Assigned by TempTab1$$ViewBinder and set back to null by its unbind, which is why
     * resetLoadingState checks it.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    /**
     * Taken from the recycler in initViews; loadData and onLoadMore use it without a null check,
     * so they rely on initViews having run first.
     */
    LoadMoreFooterView footerView;
    private GameListAdapter adapter;
    /**
     * Rows backing the adapter; loadNews may reassign this field, and convert and the click
     * listener read the field on every call, so they always see the current list.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();
    String channelId = "21";
    int pageIndex = 1;
    int pageSize = 20;
    View headerView;

     @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab1;
    }

    @Override
    protected void initViews() {
         headerView = View.inflate(context, R.layout.fragment_temptab1_head, null);
         headerView.findViewById(R.id.tv_btn1).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Each header button opens NewsList_Activity with a fixed title and column id as
                 // string extras.
                 startActivityWithAnim(new Intent(context,NewsList_Activity.class).putExtra("title","评测专区").putExtra("id","24"));
             }
         });

        headerView.findViewById(R.id.tv_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim(new Intent(context,NewsList_Activity.class).putExtra("title","专题专区").putExtra("id","27"));
            }
        });

        // convert fills one row: the title picture via the app's image loader with 15-pixel
        // rounded corners, the title, the publish time behind a fixed prefix, and the short text.
        adapter = new GameListAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);
                ImageView vIcon = (ImageView) holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(
                        bean.getTitlepic(), vIcon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                holder.setText(R.id.tv_name, bean.getTitle());
                holder.setText(R.id.tv_time, "发布时间:" + bean.getNewstime());
                holder.setText(R.id.tv_desc,bean.getSmalltext());
            }

        };
         recycler.addHeaderView(headerView);

         recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
         recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and loads with loadMore false, so a non-empty answer
                // replaces the whole list.
                pageIndex = 1;
                loadNews(pageIndex + "", channelId, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Advanced before the request; on failure the callback steps it back, e.g. 2
                // becomes 3, the request fails, it returns to 2, and the retry asks for page 3
                // again.
                pageIndex++;
                // Load-more asks for the same 20 items as a refresh and the first load.
                loadNews(pageIndex + "", channelId, pageSize + "", true);
            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(pos);
                // A null or empty titleurl makes the tap do nothing; otherwise the row opens
                // BaseWebActivity with its url and title.
                if (bean.getTitleurl() != null) {
                    if (bean.getTitleurl().equals("")) {
                        return;
                    }
                    startActivity(new Intent(context, BaseWebActivity.class).putExtra("url", bean.getTitleurl()).putExtra("title",bean.getTitle()));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews(pageIndex + "", channelId, pageSize + "", false);
    }

    /**
     * @param pageIndex 页码
     * @param columnid  栏目id
     * @param pageSize  请求数量
     * @param loadMore  上啦加载更多，默认加载是刷新
     */
    private void loadNews(String pageIndex, String columnid, String pageSize, final boolean loadMore) {
        // The page, column and page size go out as strings, with a fixed false flag; all three
        // callbacks call resetLoadingState first, so the spinner and footer stop whatever the
        // outcome.
        NewsApi.getNewsInfo(context, pageIndex, columnid, pageSize, false, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                resetLoadingState();
                // Gson returns null for an empty body, and the nested checks also skip missing
                // data or modules; in those cases, and for an empty modules list, the list on
                // screen stays as it was.
                NewsList_Bean bean = new Gson().fromJson(response, NewsList_Bean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (bean.getData().getModules() != null) {
                            if (bean.getData().getModules().size() > 0) {
                                List<NewsList_Bean.DataBean.ModulesBean> temp = bean.getData().getModules();

                                if (loadMore) {
                                    modules.addAll(temp);
                                } else {
                                    // Replaces the list object rather than clearing it, so the new
                                    // list must then be handed to the adapter through setData.
                                    modules = temp;
                                }
                                adapter.setData(modules);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(String error) {
                resetLoadingState();
                // Only a load-more advanced the counter, so only a load-more rolls it back.
                if (loadMore) TempTab1.this.pageIndex--;
            }

            @Override
            public void onServerError(String error) {
                resetLoadingState();
                if (loadMore) TempTab1.this.pageIndex--;
            }
        });
    }


    /**
     * 更新加载状态
     */
    private void resetLoadingState() {
        // The answer can arrive after the views were unbound and recycler is null, so both views
        // are checked before use.
        if (recycler == null) {
            return;
        }
        recycler.setRefreshing(false);
        if (footerView == null) {
            return;
        }
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
