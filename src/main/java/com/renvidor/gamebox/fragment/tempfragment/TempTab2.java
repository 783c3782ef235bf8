/*
 * Shows a paged, pull-to-refresh news list for a fixed column, plus four layout buttons that each
 * open NewsList_Activity for another column. initViews builds the adapter and recycler and
 * captures footerView, initListeners hooks refresh, load-more and row taps, and loadData sends the
 * first request. loadNews is the only path to the server: its callback replaces modules on first
 * load or refresh and appends on load-more. Views are bound in onCreateView and unbound in
 * onDestroyView.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class TempTab2 extends BaseFragment {
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    LoadMoreFooterView footerView;
    private GameListAdapter adapter;
    /**
     * Backing list for the rows; refresh swaps in the server's list, load-more appends to it, and
     * convert and the click listener read the field on each call.
     */
    List<NewsList_Bean.DataBean.ModulesBean> modules = new ArrayList<>();
    String channelId = "22";
    /**
     * Cursor of the last requested page: refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    int pageIndex = 1;
    int pageSize = 20;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab2;
    }

    @Override
    protected void initViews() {

        adapter = new GameListAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, modules) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                // Rows are filled from the field, so they follow the list most recently given to
                // setData: picture with 15-pixel rounded corners, title, prefixed publish time and
                // short text.
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(position);
                ImageView vIcon = (ImageView) holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(
                        bean.getTitlepic(), vIcon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                holder.setText(R.id.tv_name, bean.getTitle());
                holder.setText(R.id.tv_time, "发布时间:" + bean.getNewstime());
                holder.setText(R.id.tv_desc,bean.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Captured here because loadData and onLoadMore set its status without a null check.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadNews(pageIndex + "", channelId, pageSize + "", false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                // E.g. pageIndex 1 becomes 2 and page 2 is requested and appended; on failure it
                // returns to 1, so a retry asks for page 2 again.
                pageIndex++;
                loadNews(pageIndex + "", channelId, pageSize + "", true);
            }
        });


        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                NewsList_Bean.DataBean.ModulesBean bean = modules.get(pos);
                // Taps on rows with a null or empty titleurl are ignored; other rows open
                // BaseWebActivity with their url and title.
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
     * TempTab2$$ViewBinder calls this method for each of the four ids listed here.
     */
    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3, R.id.ll_btn4})
    public void onViewClicked(View view) {
        String id;
        Intent intent;
        // Each id picks a fixed column id and title, e.g. ll_btn2 gives column 26; an unknown id
        // returns early, so id and intent are assigned on every path that reaches the start call.
        switch (view.getId()) {
            case R.id.ll_btn1:
                id = "21";
                intent = new Intent(context,NewsList_Activity.class).putExtra("title","动态");
                break;
            case R.id.ll_btn2:
                id = "26";
                intent = new Intent(context,NewsList_Activity.class).putExtra("title","访谈");
                break;
            case R.id.ll_btn3:
                id = "22";
                intent = new Intent(context,NewsList_Activity.class).putExtra("title","活动");
                break;
            case R.id.ll_btn4:
                id = "28";
                intent = new Intent(context,NewsList_Activity.class).putExtra("title","杂谈");
                break;
            default:
                return;
        }

        startActivityWithAnim(intent.putExtra("id",id));
    }

    /**
     * @param pageIndex 页码
     * @param columnid  栏目id
     * @param pageSize  请求数量
     * @param loadMore  上啦加载更多，默认加载是刷新
     */
    private void loadNews(String pageIndex, String columnid, String pageSize, final boolean loadMore) {
        // All three callbacks call resetLoadingState first, so the spinner and footer stop
        // whatever the outcome.
        NewsApi.getNewsInfo(context, pageIndex, columnid, pageSize, false, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                resetLoadingState();
                // Gson gives null for an empty body; that, missing data or modules, or an empty
                // modules list all leave the list on screen unchanged, on load-more too.
                NewsList_Bean bean = new Gson().fromJson(response, NewsList_Bean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (bean.getData().getModules() != null) {
                            if (bean.getData().getModules().size() > 0) {
                                List<NewsList_Bean.DataBean.ModulesBean> temp = bean.getData().getModules();

                                if (loadMore) {
                                    modules.addAll(temp);
                                } else {
                                    modules = temp;
                                }
                                // setData hands over the current list, which is needed after a
                                // refresh has replaced the list object the adapter was built with.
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
                // Undo the load-more increment so the failed page is requested again next time.
                if (loadMore) TempTab2.this.pageIndex--;
            }

            @Override
            public void onServerError(String error) {
                resetLoadingState();
                if (loadMore) TempTab2.this.pageIndex--;
            }
        });
    }


    /**
     * 更新加载状态
     */
    private void resetLoadingState() {
        // Callbacks may arrive after onDestroyView has unbound recycler, so this check skips all
        // UI work then.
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
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fields and click listeners are bound to the view the base class created, before it is
        // returned.
        ButterKnife.bind(this, v);


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
