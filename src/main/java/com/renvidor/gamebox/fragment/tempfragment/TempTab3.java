/*
 * Shows a paged news list with a three-slot header above it, and opens a tapped item's link in a
 * web page screen. loadData asks for the current page, pull-to-refresh resets to page one, and
 * scrolling to the end asks for the next page. All three go through loadNews, whose success
 * callback parses the JSON, replaces or appends list rows, and fills the header. On a replace-mode
 * load, up to three leading items move out of the list into topModules and fill the header slots,
 * whose clicks read topModules back. initListeners and loadData use the adapter and footer that
 * initViews creates, so initViews must run first.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.NewsList_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.utils.circle.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

public class TempTab3 extends BaseFragment {

    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.tv3)
    TextView tv3;
    /**
     * The anonymous subclass created in initViews. Its convert binds one row from newsModules.
     */
    private GameListAdapter adapter;
    /**
     * convert and the item click handler index this field directly, so every change must also be
     * passed to adapter.setData to keep positions in step.
     */
    List<NewsList_Bean.DataBean.ModulesBean> newsModules = new ArrayList<>();
    /**
     * Up to three items taken from the head of the latest replace-mode reply. Header slot i shows
     * item i, and onViewClicked reads the same index.
     */
    List<NewsList_Bean.DataBean.ModulesBean> topModules = new ArrayList<>();


    /**
     * Kept so loadData, onLoadMore and resetLoadingState can set its status: LOADING while a
     * request runs, GONE once a reply arrives.
     */
    LoadMoreFooterView loadMoreFooter;

    /**
     * Sent as the category with every request.
     */
    String categoryId = "30";
    /**
     * The 1-based page number of the latest request. Refresh sets it to 1, and load-more raises it
     * before asking.
     */
    int pageIndex = 1;
    /**
     * Items per page. All three numbers go to the API as strings.
     */
    int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temptab3;
    }

    @Override
    protected void initViews() {

        adapter = new GameListAdapter<NewsList_Bean.DataBean.ModulesBean>(context, R.layout.item_news, newsModules) {
            @Override
            public void convert(com.lvr.library.holder.CommonViewHolder holder, int position) {
                NewsList_Bean.DataBean.ModulesBean module = newsModules.get(position);
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);

                // Loads the title picture through the shared image loader with corners rounded at
                // radius 15.
                MyApplication.getInstance().getImageLoader().displayImage(module.getTitlepic(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));
                holder.setText(R.id.tv_name, module.getTitle());
                // The publish time is shown after a fixed label.
                holder.setText(R.id.tv_time, "发布时间:" + module.getNewstime());
                holder.setText(R.id.tv_desc, module.getSmalltext());
            }
        };
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new com.lvr.library.animation.animators.ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Kept as a field because several callbacks change the footer's status, not only this
        // method.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

        // Refresh restarts at page 1 in replace mode, so the header is rebuilt from the new
        // leading items.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadNews("" + pageIndex, categoryId, "" + pageSize, false);
            }
        });
        recycler.setOnLoadMoreListener(new com.lvr.library.recyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The page number moves forward before the request and is moved back on failure,
                // not on an empty page.
                pageIndex++;
                // Example: after page 1, the first load-more asks for "2" with loadMore true; a
                // failure brings pageIndex back to 1.
                loadNews("" + pageIndex, categoryId, "" + pageSize, true);

            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The position indexes newsModules, which excludes the header items. After a
                // page-one reply of three or more items, row 0 is the fourth item of that reply.
                NewsList_Bean.DataBean.ModulesBean module = newsModules.get(position);
                // An item with a null or empty link does nothing on tap.
                if (module.getTitleurl() == null) {
                    return;
                }
                if (module.getTitleurl().equals("")) {
                    return;
                }
                // BaseWebActivity receives the link under "url" and the heading under "title".
                Intent intent = new Intent(context, BaseWebActivity.class).putExtra("url", module.getTitleurl()).putExtra("title", module.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first request uses the current pageIndex, which is 1 unless changed earlier, in
        // replace mode.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNews("" + pageIndex, categoryId, "" + pageSize, false);
    }

    /**
     * Requests one page. On success it replaces the rows when loadMore is false or appends to them
     * when loadMore is true.
     */
    private void loadNews(String index, String categoryId, String size, final boolean loadMore) {

        NewsApi.getNewsInfo(context, index, categoryId, size, false, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                // The indicators are reset before any early return, so a reply with no items still
                // stops the spinner and hides the footer.
                resetLoadingState();
                // ButterKnife.unbind in onDestroyView nulls these fields, so a reply that arrives
                // after the view is gone is dropped without touching views.
                if (recycler == null) {
                    return;
                }
                if (loadMoreFooter == null) {
                    return;
                }
                if (tv1 == null) {
                    return;
                }
                if (iv1 == null) {
                    return;
                }
                if (tv2 == null) {
                    return;
                }
                if (iv2 == null) {
                    return;
                }
                if (tv3 == null) {
                    return;
                }
                if (iv3 == null) {
                    return;
                }
                NewsList_Bean news_bean = new Gson().fromJson(result, NewsList_Bean.class);


                if (news_bean == null) {
                    return;
                }
                if (news_bean.getData() == null) {
                    return;
                }

                if (news_bean.getData().getModules() == null) {
                    return;
                }
                // A missing or empty module list ends here, and the rows and header keep what they
                // showed before.
                if (news_bean.getData().getModules().size() <= 0) {
                    return;
                }

                List<NewsList_Bean.DataBean.ModulesBean> modules = news_bean.getData().getModules();

                // Appending leaves topModules untouched, so the header shows items from the last
                // replace-mode load.
                if (loadMore) {
                    newsModules.addAll(modules);
                } else {
                    // Replace mode takes the parsed list itself as the row list, and the header
                    // items are then removed from it.
                    newsModules = modules;
                    // 前三条移到顶部展示
                    topModules.clear();
                    // Example: a reply of 20 items puts items 0, 1 and 2 in the header and leaves
                    // 17 rows. A reply of 2 items puts both in the header and leaves no rows.
                    if (newsModules.size() > 2) {
                        NewsList_Bean.DataBean.ModulesBean mo1 = newsModules.get(0);
                        NewsList_Bean.DataBean.ModulesBean mo2 = newsModules.get(1);
                        NewsList_Bean.DataBean.ModulesBean mo3 = newsModules.get(2);
                        topModules.add(mo1);
                        topModules.add(mo2);
                        topModules.add(mo3);
                        // These calls remove by object, not by index, so earlier removals do not
                        // shift which item is taken next.
                        newsModules.remove(mo1);
                        newsModules.remove(mo2);
                        newsModules.remove(mo3);
                    } else if (newsModules.size() > 1) {
                        NewsList_Bean.DataBean.ModulesBean mo1 = newsModules.get(0);
                        NewsList_Bean.DataBean.ModulesBean mo2 = newsModules.get(1);
                        topModules.add(mo1);
                        topModules.add(mo2);
                        newsModules.remove(mo1);
                        newsModules.remove(mo2);
                    } else if (newsModules.size() > 0) {
                        NewsList_Bean.DataBean.ModulesBean mo1 = newsModules.get(0);
                        topModules.add(mo1);
                        newsModules.remove(mo1);
                    }
                }

                // After a replace-mode load, newsModules is a different list object from before,
                // so it must be handed to the adapter again.
                adapter.setData(newsModules);
                adapter.notifyDataSetChanged();
                // Only slots with an item are filled. With fewer than three items, the remaining
                // slots keep their earlier image and title.
                for (int i = 0; i < topModules.size(); i++) {

                    NewsList_Bean.DataBean.ModulesBean module = topModules.get(i);
                    if (i == 0) {
                        MyApplication.getInstance().getImageLoader().displayImage(module.getTitlepic(), iv1, MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                        tv1.setText(module.getTitle());
                    } else if (i == 1) {
                        MyApplication.getInstance().getImageLoader().displayImage(module.getTitlepic(), iv2, MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                        tv2.setText(module.getTitle());
                    } else {
                        // Index 2 is the only other value, because topModules holds at most three
                        // items.
                        MyApplication.getInstance().getImageLoader().displayImage(module.getTitlepic(), iv3, MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                        tv3.setText(module.getTitle());
                    }
                }


            }

            @Override
            public void onFailure(String result) {
                // A failure stops the indicators and moves a load-more's page number back. Rows
                // and header stay as they are.
                resetLoadingState();
                if (loadMore) pageIndex--;
            }

            // A server error is handled the same way as a failure.
            @Override
            public void onServerError(String result) {
                resetLoadingState();
                if (loadMore) pageIndex--;
            }
        });

    }

    /**
     * Stops the pull-to-refresh animation and hides the footer. Nothing happens once unbind has
     * cleared recycler.
     */
    private void resetLoadingState() {
        if (recycler == null) {
            return;
        }
        recycler.setRefreshing(false);
        if (loadMoreFooter == null) {
            return;
        }
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields and attaches the three header click listeners through
        // TempTab3$$ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the loadNews callbacks check before they touch
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * Each header button opens the item in its matching topModules slot. A missing slot or a null
     * or empty link makes the tap do nothing.
     */
    @OnClick({R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3})
    public void onViewClicked(View view) {
        Intent intent = null;
        NewsList_Bean.DataBean.ModulesBean module;
        switch (view.getId()) {
            case R.id.ll_btn1:
                // Example: after a replace-mode reply of two items, a tap on ll_btn3 finds
                // topModules.size() equal to 2, which is not above 2, so it returns.
                if (topModules.size() > 0) {
                    module = topModules.get(0);
                    if (module.getTitleurl() == null) {
                        return;
                    }
                    if (module.getTitleurl().equals("")) {
                        return;
                    }
                    intent = new Intent(context, BaseWebActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.ll_btn2:
                if (topModules.size() > 1) {
                    module = topModules.get(1);
                    if (module.getTitleurl() == null) {
                        return;
                    }
                    if (module.getTitleurl().equals("")) {
                        return;
                    }
                    intent = new Intent(context, BaseWebActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.ll_btn3:
                if (topModules.size() > 2) {
                    module = topModules.get(2);
                    if (module.getTitleurl() == null) {
                        return;
                    }
                    if (module.getTitleurl().equals("")) {
                        return;
                    }
                    intent = new Intent(context, BaseWebActivity.class);
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        // Only a case that set both intent and module reaches this line, because every other path
        // returns.
        startActivity(intent.putExtra("url", module.getTitleurl()).putExtra("title", module.getTitle()));
    }
}
