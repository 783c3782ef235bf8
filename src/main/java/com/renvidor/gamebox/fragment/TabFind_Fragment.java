/*
 * Shows a paged, pull-to-refresh list of entries from NewsApi.getSubject and a badge counting
 * active downloads. initViews builds the adapter over dataList and prepares the list view;
 * initListeners wires refresh, load-more, item clicks and a download listener registered with
 * MyApplication; loadData sends the first request and draws the badge. All requests go through the
 * private loadData, which either replaces or extends dataList. page is shared by both list
 * gestures and holds the last page asked for.
 */
package com.renvidor.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.FindDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.Search_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FindList_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.NewsApi;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *发现界面
 * A simple {@link Fragment} subclass.
 */
public class TabFind_Fragment extends BaseFragment {


    /**
     * Set by the binder's bind and set back to null by its unbind; stopRefreshing checks for that
     * null.
     */
    @Bind(R.id.recyclerList)
    HRecyclerView recyclerList;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
  
    private GameListAdapter adapter;
    /**
     * Shared by the adapter's convert, the item click handler and loadData; a refresh replaces the
     * list object, a load-more appends to it, and both hand it back to the adapter.
     */
    List<FindList_Bean.DataBean> dataList = new ArrayList<>();
    /**
     * Starts at 1; refresh resets it to 1 and load-more increments it before sending the request.
     */
    int page = 1;
    int pageSize = 20;
    LoadMoreFooterView loadMoreFooter;
    MyApplication.TaskListener downloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initViews() {

        adapter = new GameListAdapter<FindList_Bean.DataBean>(context, R.layout.item_find, dataList) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                // Positions index dataList directly, so it has to be the same list the adapter was
                // last given through setData.
                final FindList_Bean.DataBean dataBean = dataList.get(position);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // RoundedBitmapDisplayer(15) draws the icon with rounded corners of radius 15
                // pixels.
                MyApplication.getInstance().getImageLoader().displayImage(dataBean.getImage()
                        , iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(15)));

            }
        };

        recyclerList.setLoadMoreEnabled(true);
        recyclerList.setRefreshEnabled(true);
        //布局管理器
        recyclerList.setLayoutManager(new LinearLayoutManager(context));
        // loadMoreFooter is reused by onLoadMore, both loadData methods and stopRefreshing to show
        // or hide the loading state.
        loadMoreFooter = (LoadMoreFooterView) recyclerList.getLoadMoreFooterView();
        recyclerList.setAdapter(adapter);

        //只有向下滑动时才允许下拉刷新
        final float[] lastY = {0};
        recyclerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float actionY = motionEvent.getRawY();
                        if (lastY[0] != 0) {
                            // Going from rawY 500 to 520 gives +20 and enables refresh; going on
                            // to 510 gives -10 and disables it. Only a later downward move
                            // switches it back on.
                            if (actionY - lastY[0] > 0) {
                                recyclerList.setRefreshEnabled(true);
                            } else {
                                recyclerList.setRefreshEnabled(false);
                            }
                        }
                        lastY[0] = actionY;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event to the list itself, so scrolling is not
                // blocked.
                return false;
            }
        });

    }

    @Override
    protected void initListeners() {
        //下拉刷新
        recyclerList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1 and, with loadmore false, replaces
                // dataList with the response.
                page = 1;
                loadData(context, "" + page, false, false);
            }
        });
        //上拉加载更多
        recyclerList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);

                // The page number advances before the request is sent and goes back if it fails.
                page++;
                // loadmore true makes the response append: with 20 items shown, page 2 returning
                // 20 more gives 40.
                loadData(context, "" + page, false, true);


            }
        });
        //item点击事件
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The id, image, title and content of the tapped entry go to FindDetail_Activity
                // as extras under the keys shown.
                FindList_Bean.DataBean dataBean = dataList.get(position);
                startActivityWithAnim(new Intent(context, FindDetail_Activity.class)
                        .putExtra("id",dataBean.getId())
                        .putExtra("url", dataBean.getImage())
                        .putExtra("title", dataBean.getTitle())
                        .putExtra("content", dataBean.getContent()));
            }
        });

        //下载进度监听回调
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(String id) {

            }

            @Override
            public void onTaskStop(String id) {
                refreshTaskCount();
            }

            @Override
            public void onTaskRunning(String id) {
                refreshTaskCount();

            }

            @Override
            public void onTaskFail(String id) {

            }

            @Override
            public void onUnzipping(String id) {

            }

            @Override
            public void onTaskRunning(DownloadTask task) {

            }

            @Override
            public void onTaskStart(DownloadTask task) {
                refreshTaskCount();
            }

            @Override
            public void onTaskStop(DownloadTask task) {

            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                refreshTaskCount();
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskCount();
                    }
                });
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskCount();
                    }
                });


            }
        };
        MyApplication.getInstance().addListener(downloadListener);


    }

    @Override
    protected void loadData() {
        // loadMoreFooter is assigned in initViews, so initViews must have run first. The current
        // page is requested with loadmore false, so the list is replaced.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadData(context, ""+page, false, false);
        String channel = AnalyticsConfig.getChannel(context);
        if(channel.equals("_360")){
        }
        refreshTaskCount();
    }

    //根据回调更新任务数量
    private void refreshTaskCount(){
        // Zero hides the badge; any other count is shown as text, so 3 active tasks show "3".
        int totalTaskCount = countActiveTasks();
        if(totalTaskCount==0){
            tvTaskCount.setVisibility(View.GONE);
        }else{
            tvTaskCount.setVisibility(View.VISIBLE);
            tvTaskCount.setText(totalTaskCount+"");
        }
    }


    /**
     * 统计状态为0、2、3、4的下载任务数量
     */
    private int countActiveTasks() {
        int count = 0;
        // A null task list is treated as no tasks, which gives a count of 0.
        List<DownloadEntity> allTask = Aria.download(this).getTaskList();
        if (allTask == null)
                allTask = new ArrayList<>();
        for (DownloadEntity task : allTask) {
            // The status is read from SpUtils under the game id (the extend field) plus "taskStatus".
            // Tasks with no stored status read as 5, which is not counted.
            int status =  SpUtils.getInt(context,task.getStr()+"taskStatus",5);
            if(status==2|| status ==4||status==0||status==3){
                count++;
            }
        }
        return count;
    }

    /**
     * page is sent as a decimal string and encrypt is passed through to NewsApi unchanged. Each
     * callback calls stopRefreshing first, so the pull spinner and footer are cleared whatever the
     * outcome.
     */
    private void loadData(Context context, final String page, boolean encrypt, final boolean loadmore) {
        NewsApi.getSubject(context, page, encrypt, new ResponseListener() {

            @Override
            public void onSucceed(String json) {
                stopRefreshing();
                FindList_Bean findList_bean = new Gson().fromJson(json, FindList_Bean.class);
                // A null or empty data list changes nothing: dataList stays as it was, and a
                // load-more keeps its advanced page, since only the failure callbacks step it
                // back.
                if (findList_bean.getData() != null && findList_bean.getData().size() > 0) {
                    if (loadmore) {
                        dataList.addAll(findList_bean.getData());
                    } else {
                        dataList = findList_bean.getData();
                    }
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                stopRefreshing();
                // Only a load-more moved page forward, so only it steps back: a failed request for
                // page 3 leaves page at 2 for the next attempt.
                if (loadmore) TabFind_Fragment.this.page--;
            }

            @Override
            public void onServerError(String error) {
                stopRefreshing();
                if (loadmore) TabFind_Fragment.this.page--;
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added with the view (initListeners), so it goes with it.
        MyApplication.getInstance().removeListener(downloadListener);
    }

    private void stopRefreshing() {
        // recyclerList is nulled by the binder's unbind, so a response arriving after that skips
        // it.
        if (recyclerList != null)
            recyclerList.setRefreshing(false);
        if (loadMoreFooter != null)
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }


    @OnClick({R.id.rl_search,R.id.iv_classification,R.id.fl})
    public void onViewClicked(View view) {
        Intent intent ;
        // The classification icon opens the drawer, which needs context to be a MainActivity.
        switch (view.getId()) {
            case R.id.rl_search:
                intent = new Intent(context,Search_Activity.class);
                startActivity(intent);
                break;
            case R.id.fl:
                intent = new Intent(context,Download_Activity.class);
                startActivity(intent);
                break;
            case R.id.iv_classification:
                ((MainActivity)context).openDrawer();

                break;
        }
    }
}
