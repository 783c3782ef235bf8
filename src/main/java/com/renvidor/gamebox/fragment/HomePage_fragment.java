/*
 * Shows one page of the game list in a pull-to-refresh, load-more recycler, turns each game's
 * download state into a progress button, and drives downloads through Aria. Server pages arrive in
 * loadGameList and land in dataList. updateTaskStates then merges existing Aria tasks into those
 * beans and hands the list to the adapter. The TaskListener registered with MyApplication rewrites
 * a bean's state, progress and speed as task events arrive, finding the row by the game id that
 * handleDownloadClick stores as the task's extend field. initViews must run before initListeners
 * and loadData, since both use the adapter, header views and footer that initViews creates.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.util.CommonUtil;
import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FuliBanner_Bean;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The position-and-title constructor is why this lint check is suppressed; on recreation the
 * no-arg constructor runs and onCreate restores both fields from the saved bundle.
 */
@SuppressLint("ValidFragment")
public class HomePage_fragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    /**
     * Header row inflated in initViews and added to the recycler; it holds the banner image and
     * the sort row.
     */
    View headView;
    ImageView bannerImage;
    RelativeLayout sortLayout;
    TextView timeSortView;
    TextView hotSortView;

    @Bind(R.id.lv)
    ListView lv;

    /**
     * Changed by the two sort taps.
     */
    String sortType = "6";
    /**
     * 1-based number of the last page requested; load-more increments it before asking, and a
     * failed append steps it back.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Rows backing the adapter. loadGameList either appends to this list or replaces the
     * reference, so code reads the field each time instead of keeping the list.
     */
    List<GameListBean2.DataBean> dataList = new ArrayList<>();
    private GameListAdapter adapter;
    LoadMoreFooterView loadMoreFooter;
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    MyApplication.TaskListener downloadListener;
    String title;
    /**
     * Tab index; 0 shows the banner in the header, any other value shows the sort row.
     */
    int position;

    public HomePage_fragment() {
    }

    public HomePage_fragment(int position, String title) {
        this.position = position;
        this.title = title;
    }

    @Bind(R.id.btn_temp)
    Button btnTemp;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepaga;
    }

    @Override
    protected void initViews() {
        Log.i("HomePage", "title:" + title);

        // Debug button that logs Aria task counts; it returns early when the complete-task list is
        // null because size() would be called on it.
        btnTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("HomePage", "Aria.download(this).getTotleTaskList():" + Aria.download(context).getTotalTaskList().size());
                Log.i("HomePage", "Aria.download(this).getTaskList():" + Aria.download(context).getTaskList().size());
                Log.i("HomePage", "Aria.download(this).getAllNotCompletTask():" + Aria.download(context).getAllNotCompletTask().size());
                if (Aria.download(context).getAllCompleteTask() == null) {
                    return;
                }
                Log.i("HomePage", "Aria.download(this).getAllCompleteTask():" + Aria.download(context).getAllCompleteTask().size());
            }
        });
        // Inflated with no parent so it can be handed to addHeaderView; its children are found on
        // it directly, not through ButterKnife.
        headView = View.inflate(context, R.layout.item_list_head, null);
        bannerImage = (ImageView) headView.findViewById(R.id.iv_banner);
        sortLayout = (RelativeLayout) headView.findViewById(R.id.rl_sort);
        timeSortView = (TextView) headView.findViewById(R.id.tv_time);
        hotSortView = (TextView) headView.findViewById(R.id.tv_hot);
        if (position == 0) {
            bannerImage.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.GONE);

        } else {
            bannerImage.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);

        }
        // Runs after the branch above, so the sort row ends up hidden for every position.
        sortLayout.setVisibility(View.GONE);
        // Each row reads its bean by index from the current dataList field. An is_ad_show of "1"
        // renders the row as a full banner image; any other value renders a game entry with icon,
        // name, up to three tags, a size line and a download button.
        adapter = new GameListAdapter<GameListBean2.DataBean>(context, R.layout.item_activity_main, dataList) {
            @Override
            public void convert(CommonViewHolder holder, final int po) {

                final GameListBean2.DataBean bean = HomePage_fragment.this.dataList.get(po);
                ImageView bannerImage = (ImageView) holder.getView(R.id.iv_banner);
                RelativeLayout list = (RelativeLayout) holder.getView(R.id.rl_list);
                if (bean.getIs_ad_show().equals("1")) {
                    list.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().getImageLoader().displayImage(bean.getImg(), bannerImage, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                } else {
                    list.setVisibility(View.VISIBLE);
                    bannerImage.setVisibility(View.GONE);
                    ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
                    MyApplication.getInstance().getImageLoader().displayImage(bean.getIcon(), icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                    holder.setText(R.id.tv_name, bean.getName());
                    TextView lable = (TextView) holder.getView(R.id.tv_lable);
                    TextView lable2 = (TextView) holder.getView(R.id.tv_lable2);
                    TextView lable3 = (TextView) holder.getView(R.id.tv_lable3);
                    // All three tag views are reset to GONE first because holders are recycled;
                    // only the first three tags get a view and any further tags are ignored.
                    lable.setVisibility(View.GONE);
                    lable2.setVisibility(View.GONE);
                    lable3.setVisibility(View.GONE);
                    if (bean.getGame_tag() != null && bean.getGame_tag().size() > 0) {
                        List<GameListBean2.DataBean.GameTagBean> gameTag = bean.getGame_tag();
                        for (int i = 0; i < gameTag.size(); i++) {
                            GameListBean2.DataBean.GameTagBean tagBean = gameTag.get(i);
                            if (i == 0) {
                                lable.setVisibility(View.VISIBLE);
                                lable.setText(tagBean.getTitle());
                                HomePage_fragment.this.setBackgroundColor(lable, tagBean.getColor_1());
                            } else if (i == 1) {
                                lable2.setVisibility(View.VISIBLE);
                                lable2.setText(tagBean.getTitle());
                                HomePage_fragment.this.setBackgroundColor(lable2, tagBean.getColor_1());
                            } else if (i == 2) {
                                lable3.setVisibility(View.VISIBLE);
                                lable3.setText(tagBean.getTitle());
                                HomePage_fragment.this.setBackgroundColor(lable3, tagBean.getColor_1());
                            }
                        }
                    }
                    final TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                    // isTag marks a bean that carries download info: the size line then shows
                    // downloaded/total and the status text is visible. Otherwise it shows type and
                    // package size, e.g. "RPG | 120M".
                    if (bean.isTag()) {
                        tvStatus.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_type, bean.getDownloadSize());
                    } else {
                        tvStatus.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_type, bean.getType_title() + " | " + bean.getPackage_size() + "M");
                    }
                    DownloadProgressButton button = (DownloadProgressButton) holder.getView(R.id.btn_download);
                    button.setShowBorder(true);
                    button.setButtonRadius(10);
                    // States as set elsewhere in this class: -1 app installed, 0 download failed,
                    // 1 download complete, 2 stopped, 3 set by onTaskStop(String), 4 running, 5 to
                    // 7 nothing downloaded (5 is the stored default, 7 is set on cancel), 8
                    // unzipping.
                    switch (bean.getState()) {
                        case -1:
                            button.setCurrentText("打开");
                            button.setState(1);
                            button.setProgress(0);
                            tvStatus.setText("已完成");
                            break;
                        case 0:
                            button.setCurrentText("重试");
                            button.setState(2);
                            button.setProgress(bean.getProgress());
                            tvStatus.setText("下载失败");
                            break;
                        case 1:
                            button.setCurrentText("安装");
                            button.setState(1);
                            button.setProgress(0);
                            tvStatus.setText("已完成");
                            break;
                        case 2:
                            button.setCurrentText("继续");
                            button.setState(2);
                            button.setProgress(bean.getProgress());
                            tvStatus.setText("已暂停");
                            break;
                        case 3:
                            button.setCurrentText("等待");
                            button.setProgress(bean.getProgress());
                            button.setState(1);
                            break;
                        case 4:
                            button.setCurrentText("暂停");
                            button.setState(1);
                            button.setProgress(bean.getProgress());
                            tvStatus.setText(bean.getSpeed());
                            break;
                        case 5:
                        case 6:
                        case 7:
                            button.setCurrentText("下载");
                            button.setProgress(0);
                            button.setState(1);
                            break;
                        case 8:
                            button.setCurrentText("解压中");
                            button.setState(1);
                            button.setProgress(0);
                            tvStatus.setText("解压中");
                            break;
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening an installed app (-1) or installing a finished file (1)
                            // needs no network, so only other states are blocked offline. On
                            // mobile data every state except those and 4, whose click only stops
                            // the task, asks for confirmation before handleDownloadClick runs.
                            if (!NetworkUtils.isNetworkAvailable(HomePage_fragment.this.context) && bean.getState() != 1 && bean.getState() != -1) {
                                ToastUtils.showCenterToast("请检查网络连接");
                            } else if (!NetworkUtils.isWifiConnected(HomePage_fragment.this.context) && (bean.getState() != 1 && bean.getState() != -1&& bean.getState() != 4)) {
                                new MaterialDialog.Builder(HomePage_fragment.this.context)
                                        .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                        .contentColor(Color.parseColor("#222222"))
                                        .positiveText("继续下载")
                                        .negativeText("取消")
                                        .positiveColor(Color.parseColor("#00a2ed"))
                                        .negativeColor(Color.parseColor("#00a2ed"))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                handleDownloadClick(bean);
                                            }
                                        }).show();
                            } else {
                                handleDownloadClick(bean);

                            }

                        }
                    });
                }
            }
        };
        recycler.addHeaderView(headView);
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Kept so load-more and finishRefreshLoad can switch the footer status.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
        // One-element array so the anonymous touch listener can update the last Y, since captured
        // locals must be effectively final.
        final float[] mLastY = {0};
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断是否在此处拦截这个事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Refresh is enabled only while the finger moves down. For example, last Y
                        // 400 and current 430 give dy 30 and enable it; 430 to 410 gives -20 and
                        // disables it. A stored 0 means there is no earlier move, so that move
                        // only records Y.
                        float currentY = event.getRawY();
                        float dy = 0.0f;
                        //排除第一次 ACTION_MOVE
                        if (mLastY[0] != 0) {
                            //一次滑动事件总的偏移量
                            dy = currentY - mLastY[0];
                            if (dy > 0)
                                recycler.setRefreshEnabled(true);
                            else
                                recycler.setRefreshEnabled(false);
                        }
                        //记录下当前的y坐标值,留给下次ACTION_MOVE使用
                        mLastY[0] = currentY;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event to the recycler's own scrolling and refresh
                // handling.
                return false;
            }
        });
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the banner and page 1; isNotClearData is true, so an empty first
                // page keeps the rows already shown.
                loadBanner(context, "banner_index", false);
                pageIndex = 1;
                loadGameList(context, title, "5", "" + pageIndex, "" + pageSize, false, false, true);

            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. If the request fails, loadGameList steps
                // it back: 2 becomes 3, the failure returns it to 2, and the next load-more asks
                // for page 3 again.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                pageIndex++;
                loadGameList(context, title, "5", "" + pageIndex, "" + pageSize, false, true, false);

            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int po) {
                // Logs the fragment's tab position, not the clicked row.
                Log.i("HomePage", "position：" + position);
                GameListBean2.DataBean b = dataList.get(po);
                // Ad rows jump by jump_type: "3" opens the detail screen with jump_data as the
                // game id, and "1" opens jump_data as a URI with ACTION_VIEW. Other values do
                // nothing. Normal rows open the detail screen for their own id.
                if (b.getIs_ad_show().equals("1")) {
                    String jumpType = b.getJump_type();
                    if (jumpType.equals("3")) {
                        startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", b.getJump_data()));
                    } else if (jumpType.equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(b.getJump_data()));
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", b.getId()));
                }
            }
        });
        timeSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort taps restart at page 1 and swap the two background drawables to mark the
                // chosen sort.
                pageIndex = 1;
                sortType = "5";
                loadGameList(context, title, "5", "" + pageIndex, "" + pageSize, false, false, false);
                timeSortView.setBackgroundResource(R.drawable.shape_tv_sort_time);
                hotSortView.setBackgroundResource(R.drawable.shape_tv_sort_hot);
            }
        });
        hotSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                sortType = "3";
                loadGameList(context, title, "5", "" + pageIndex, "" + pageSize, false, false, false);
                timeSortView.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                hotSortView.setBackgroundResource(R.drawable.shape_tv_sort_time);

            }
        });
        // Each callback maps the task to its row with findPositions and returns when the game is
        // not in the current list. Otherwise it updates that bean and refreshes only that row. The
        // String overloads receive the game id directly, while the DownloadTask overloads read it
        // from the extend field.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {

                Log.i("HomePage", "taskStart:" + position);
                Map<String, Integer> positions = findPositions(task.getExtendField());
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(task.getExtendField()));
                // A started task shows as running with download info visible.
                b.setState(4);
                b.setTag(true);
                adapter.notifyItemChanged(positions.get(task.getExtendField()));

            }

            @Override
            public void onTaskStart(String id) {
                Map<String, Integer> positions = findPositions(id);
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(id));
                // A failed row (0) stays failed; any other row is marked stopped (2).
                b.setState(b.getState() == 0 ? 0 : 2);//设置状态
                adapter.notifyItemChanged(positions.get(id));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Log.i("HomePage", "taskStop");
                Map<String, Integer> positions = findPositions(task.getExtendField());
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(task.getExtendField()));
                b.setState(b.getState() == 0 ? 0 : 2);//设置状态
                adapter.notifyItemChanged(positions.get(task.getExtendField()));
            }

            @Override
            public void onTaskStop(String id) {
                Map<String, Integer> positions = findPositions(id);
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(id));
                b.setState(3);//设置状态
                b.setTag(false);
                adapter.notifyItemChanged(positions.get(id));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> positions = findPositions(task.getExtendField());
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(task.getExtendField()));
                b.setState(7);//设置状态
                b.setTag(false);
                adapter.notifyItemChanged(positions.get(task.getExtendField()));
            }

            @Override
            public void onUnzipping(String id) {
                Map<String, Integer> positions = findPositions(id);
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(id));
                b.setState(8);//设置状态
                b.setTag(false);
                adapter.notifyItemChanged(positions.get(id));
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> positions = findPositions(task.getExtendField());
                        if (positions.size() == 0) return;
                        dataList.get(positions.get(task.getExtendField())).setState(0);
                        adapter.notifyItemChanged(positions.get(task.getExtendField()));
                        Aria.download(HomePage_fragment.this).load(task.getKey()).pause();
                    }
                });

            }

            @Override
            public void onTaskFail(String id) {
                // Reloads every page seen so far in one request: page 1 with size
                // pageIndex*pageSize. For example, pageIndex 3 and pageSize 20 ask for 60 rows,
                // which replace the list and pass through updateTaskStates again.
                loadGameList(context, title, "5", "1", "" + pageIndex * pageSize, false, false, false);
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Log.i("HomePage", "taskRunning");
                Map<String, Integer> positions = findPositions(task.getExtendField());
                if (positions.size() == 0) return;
                GameListBean2.DataBean b = dataList.get(positions.get(task.getExtendField()));
                long len = task.getFileSize();
                long current = task.getCurrentProgress();
                int progress;
                if (len == 0) {
                    progress = 0;
                } else {
                    // Multiplying in long before dividing gives a 0–100 percentage without int
                    // overflow on large files: 52,428,800 of 209,715,200 bytes gives 25. A file
                    // size of 0 shows 0 instead of dividing by zero.
                    progress = (int) (current * 100 / len);
                }
                b.setTag(true);
                b.setProgress(progress);
                // Speed and "done/total" strings are what convert shows for state 4 and for beans
                // with isTag set.
                b.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                b.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                b.setState(4);
                adapter.notifyItemChanged(positions.get(task.getExtendField()));
            }

            @Override
            public void onTaskRunning(String id) {
                // Same full reload as onTaskFail(String).
                loadGameList(context, title, "5", "1", "" + pageIndex * pageSize, false, false, false);
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> positions = findPositions(task.getExtendField());
                        if (positions.size() == 0) return;
                        // State 1 makes the row's button offer install, and a click then goes
                        // through the file check in handleDownloadClick.
                        dataList.get(positions.get(task.getExtendField())).setState(1);
                        adapter.notifyItemChanged(positions.get(task.getExtendField()));
                    }
                });
            }
        };
        // Registered on the application object and removed in onDestroy.
        MyApplication.getInstance().addListener(downloadListener);
    }

    @Override
    protected void loadData() {
        // First load uses the current pageIndex, which may have been restored in onCreate, and
        // replaces the list.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadBanner(context, "banner_index", false);
        loadGameList(context, title, "5", "" + pageIndex, "" + pageSize, false, false, false);
    }

    private String formatSize(long size) {
        if (size < 0) {
            // Negative byte counts are shown as "0".
            return "0";
        } else {
            return CommonUtil.formatFileSize(size);
        }
    }

    /**
     * Linear scan returning a map that holds only the first row whose id equals sourceId, mapped
     * to its index, or an empty map. Callers test size() before get(), so a duplicated id only
     * ever updates its first row.
     */
    private Map<String, Integer> findPositions(String sourceId) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId().equals(sourceId)) {
                map.put(sourceId, i);
                return map;
            }
        }

        return map;
    }

    /**
     * keyword receives the fragment title and encrypt is passed through. isAddData appends a
     * non-empty page; otherwise the page replaces the list. When a replacing load comes back
     * empty, isNotClearData keeps the current rows; without it they are cleared.
     */
    private void loadGameList(final Context context, String keyword, String type, String pageIndex, String pageSize, boolean encrypt, boolean isAddData, final boolean isNotClearData) {
        ServerApi.getGameListByParams(context, keyword, type, pageIndex, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                // Called first on every outcome so the refresh spinner and the footer always stop.
                finishRefreshLoad();
                GameListBean2 gameListBean = new Gson().fromJson(response, GameListBean2.class);
                // Only a non-empty page reaches updateTaskStates, which merges download states and
                // notifies the adapter; an empty appended page changes nothing.
                if (gameListBean.getData() != null && gameListBean.getData().size() > 0) {
                    if (isAddData) {
                        dataList.addAll(gameListBean.getData());
                    } else {
                        // Replaces the reference; the adapter gets the new list through
                        // updateTaskStates.
                        dataList = gameListBean.getData();
                    }
                    updateTaskStates();
                } else if (gameListBean.getData() != null && gameListBean.getData().size() == 0 && !isAddData) {
                    if (isNotClearData) return;
                    dataList.clear();
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String error) {
                finishRefreshLoad();
                // Undoes the load-more increment so the same page is asked for next time; refresh
                // and replacing loads leave pageIndex as it was.
                if (isAddData) HomePage_fragment.this.pageIndex--;
            }

            @Override
            public void onServerError(String error) {
                finishRefreshLoad();
                if (isAddData) HomePage_fragment.this.pageIndex--;
            }
        });
    }

    private void loadBanner(final Context context, String postAlias, boolean encrypt) {
        ServerApi.getAd(context, postAlias, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                FuliBanner_Bean fuliBanner_bean = new Gson().fromJson(response, FuliBanner_Bean.class);
                // Only the first ad is used; a click on it follows the same jump_type rules as ad
                // rows in the list. Failures leave the banner as it was.
                if (fuliBanner_bean != null && fuliBanner_bean.getData() != null && fuliBanner_bean.getData().size() > 0) {
                    final FuliBanner_Bean.DataBean bean = fuliBanner_bean.getData().get(0);
                    MyApplication.getInstance().getImageLoader().displayImage(bean.getImg(), bannerImage, MyApplication.getInstance().buildDefaultDisplayOptions());
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jumpType = bean.getJump_type();
                            if (jumpType.equals("3")) {
                                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", bean.getJump_data()));
                            } else if (jumpType.equals("1")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(bean.getJump_data()));
                                startActivity(intent);
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onServerError(String error) {

            }
        });
    }

    private void setBackgroundColor(TextView textView, String color) {
        // mutate gives this view its own drawable state, so recoloring one tag does not recolor
        // other views that share the background. color must be a form Color.parseColor accepts,
        // such as "#RRGGBB".
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
    }

    /**
     * 处理下载点击事件
     */
    private void handleDownloadClick(GameListBean2.DataBean b) {
        Map<String, String> headers;
        String downloadPath;
        // Acts by state: -1 launches the installed app by package name; 1 installs the file at
        // Download/<name>.apk, or downloads again when that file is gone; 0, 2, 5, 6 and 7 start
        // or resume the download; 3 and 4 stop the task for the package URL.
        switch (b.getState()) {
            case -1:
                AppUtils.startApp(context, b.getPackage_name());
                break;
            case 1:
                String pathName = downloadFilePath(b.getName(), ".apk");
                if (pathName == null) {
                    break;
                }
                boolean isExists = FileUtils.isFileExists(pathName);
                if (!isExists) {
                    headers = new HashMap<>();
                    // Request headers come from the package_url_param key/value pairs; a later
                    // duplicate key overwrites the earlier one.
                    for (GameListBean2.DataBean.PackageUrlParamBean paramBean : b.getPackage_url_param()) {
                        headers.put(paramBean.getKey(), paramBean.getValue());
                    }
                    // The extension follows the URL's last three characters, so the URL must be at
                    // least three long. ".../game.apk" saves as <name>.apk, while any other
                    // ending, such as "zip" or "apk?v=2" whose tail is "v=2", saves as <name>.zip.
                    if (b.getPackage_url().substring(b.getPackage_url().length() - 3, b.getPackage_url().length()).equals("apk")) {
                        downloadPath = downloadFilePath(b.getName(), ".apk");
                    } else {
                        downloadPath = downloadFilePath(b.getName(), ".zip");
                    }
                    // A null path means the name resolved outside the Download folder or could not
                    // be resolved, so nothing is started.
                    if (downloadPath == null) {
                        break;
                    }
                    // The game id goes in the extend field so listener callbacks and
                    // updateTaskStates can find the row. The bean's JSON is saved under the same
                    // id in SpUtils.
                    Aria.download(context).load(b.getPackage_url()).addHeaders(headers).setExtendField(b.getId()).setDownloadPath(downloadPath).start();
                    SpUtils.putString(context, b.getId(), new Gson().toJson(b));
                } else {
                    // The file is already on disk, so it is installed instead of downloaded again.
                    ApkInstaller.install(context, new File(pathName));
                }
                break;
            case 2:
            case 0:
            case 5:
            case 6:
            case 7:
                headers = new HashMap<>();
                // Same download start as the missing-file branch of state 1.
                for (GameListBean2.DataBean.PackageUrlParamBean paramBean : b.getPackage_url_param()) {
                    headers.put(paramBean.getKey(), paramBean.getValue());
                }
                if (b.getPackage_url().substring(b.getPackage_url().length() - 3, b.getPackage_url().length()).equals("apk")) {
                    downloadPath = downloadFilePath(b.getName(), ".apk");
                } else {
                    downloadPath = downloadFilePath(b.getName(), ".zip");
                }
                if (downloadPath == null) {
                    break;
                }
                Aria.download(context).load(b.getPackage_url()).addHeaders(headers).setExtendField(b.getId()).setDownloadPath(downloadPath).start();
                SpUtils.putString(context, b.getId(), new Gson().toJson(b));
                break;
            case 3:
                Aria.download(context).load(b.getPackage_url()).stop();
                break;
            case 4:
                Aria.download(context).load(b.getPackage_url()).stop();
                break;
        }
    }

    /**
     * Builds Download/<name><extension> under external storage and resolves both paths
     * canonically. It returns null unless the file's canonical path starts with the folder's
     * canonical path plus a separator, so a name like "../x" is refused; it also returns null on
     * IOException. The returned path is the uncanonicalized one.
     */
    private String downloadFilePath(String name, String extension) {
        File base = new File(Environment.getExternalStorageDirectory(), "Download");
        File file = new File(base, name + extension);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }

    public void updateTaskStates() {
        // Runs after every non-empty list load. It matches each Aria task to rows by game id, then
        // hands the whole list to the adapter.
        List<DownloadEntity> list = Aria.download(this).getTaskList();
        list = list == null ? new ArrayList<DownloadEntity>() : list;
        for (DownloadEntity entity : list) {
            for (int i = 0; i < dataList.size(); i++) {
                GameListBean2.DataBean bean = dataList.get(i);
                if (entity.getStr().equals(bean.getId())) {
                    //是否已安装
                    if (AppUtils.isAppInstalled(context, bean.getPackage_name())) {
                        bean.setState(-1);
                        continue;
                    }
                    boolean isExists = FileUtils.isFileExists(entity.getDownloadPath());
                    //是否已下载过
                    if (!isExists) {
                        // A task whose file is no longer on disk is cancelled, and the bean keeps
                        // the state the server gave it.
                        Aria.download(this).load(entity.getKey()).cancel();
                    } else {
                        // State is read from the SpUtils key "<id>taskStatus", defaulting to 5
                        // when the key is absent; progress uses the same long percentage as
                        // onTaskRunning.
                        bean.setState(SpUtils.getInt(context, entity.getStr() + "taskStatus", 5));
                        long len = entity.getFileSize();
                        long current = entity.getCurrentProgress();
                        int progress;
                        if (len == 0) {
                            progress = 0;
                        } else {
                            progress = (int) (current * 100 / len);
                        }
                        bean.setProgress(progress);
                        bean.setDownloadSize(formatSize(entity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(entity.getFileSize()));
                        bean.setTag(true);
                    }
                }
            }
        }
        // Always passes the current list to the adapter, which is needed because loadGameList may
        // have replaced the dataList reference.
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }


    private void finishRefreshLoad() {
        // recycler is set to null by unbind in onDestroyView, and network callbacks can still
        // arrive after that.
        if (recycler != null) recycler.setRefreshing(false);
        if (loadMoreFooter != null) loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the no-arg constructor ran, so title, position and paging come back from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            position = savedInstanceState.getInt("currentPage");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // position is stored under the key "currentPage".
        outState.putInt("currentPage", position);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
        outState.putString("title", title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout, so the bound fields can be used from
        // here on.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same listener instance added in initListeners.
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets recycler, lv and btnTemp back to null.
        ButterKnife.unbind(this);
    }
}
