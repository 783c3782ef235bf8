/*
 * Shows a paged, pull-to-refresh list of games and drives each game's download from its row. Pages
 * come from ServerApi.getGameList and are parsed into gameList, which the adapter renders; after
 * each successful fetch, syncTaskStates overlays the download state held by Aria and SpUtils onto
 * the rows. Row buttons call handleDownloadState to start, stop, install or open. A
 * MyApplication.TaskListener is registered in initListeners and removed in onDestroy; it updates
 * the matching row, found through findPositionById, as download events arrive. The int state on
 * each row picks both the button label and the action taken on click.
 */
package com.renvidor.gamebox.fragment;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.Search_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBT_Fragment extends BaseFragment {

    @Bind(R.id.recycler)
    HRecyclerView recycler;

    /**
     * Rows in server order. A fresh fetch replaces this list and load-more appends to it, and
     * every download event searches it by id.
     */
    List<GameListBean2.DataBean> gameList = new ArrayList<>();
    private GameListAdapter adapter;
    /**
     * pageIndex is 1-based and counts the pages loaded so far. onLoadMore increments it before
     * requesting, and the failure callbacks roll it back.
     */
    int pageIndex = 1;
    int pageSize = 20;
    LoadMoreFooterView loadMoreFooter;
    /**
     * order and gameType are passed unchanged to every list request; gameType is also saved and
     * restored under the key "title".
     */
    String order = "5";
    String gameType = "11";
    /**
     * Kept in a field so onDestroy can unregister the same instance that initListeners registered.
     */
    MyApplication.TaskListener downloadListener;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;


    /**
     * Returns a map holding only id mapped to the index of the first row with that id, or an empty
     * map when no row matches. Callers test size() before reading the index.
     */
    private Map<String, Integer> findPositionById(String id) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getId().equals(id)) {
                map.put(id, i);
                return map;
            }
        }
        return map;
    }


    /**
     * Fetches one page and merges it into gameList. isLoadMore appends instead of replacing, and
     * on any failure it undoes the pageIndex increment made by onLoadMore. isNotClearData keeps
     * the current rows when a non-load-more fetch returns an empty list.
     */
    private void requestGameList(Context mContext, String gameType, String order, String page, String pageSize, boolean encrypt, boolean isLoadMore, boolean isNotClearData) {
        ServerApi.getGameList(mContext, gameType, order, page, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                stopRefreshing();
                // Non-empty data goes through syncTaskStates, which also hands the list to the
                // adapter and redraws it; the adapter is not notified here directly.
                GameListBean2 gameListBean2 = new Gson().fromJson(response, GameListBean2.class);
                if (gameListBean2.getData() != null && gameListBean2.getData().size() > 0) {
                    if (isLoadMore) {
                        gameList.addAll(gameListBean2.getData());
                    } else {
                        // The list reference is swapped rather than filled in place, which is why
                        // syncTaskStates passes this.gameList to adapter.setData afterwards.
                        gameList = gameListBean2.getData();
                    }
                    syncTaskStates();
                } else if (gameListBean2.getData() != null && gameListBean2.getData().size() == 0
                        && !isLoadMore) {
                    // An empty first page clears the list unless isNotClearData is set, so a
                    // pull-to-refresh that returns nothing leaves the old rows visible. An empty
                    // load-more page changes nothing.
                    if (isNotClearData) {
                        return;
                    }
                    gameList.clear();
                    adapter.setData(gameList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                stopRefreshing();
                // For example, if load-more raised pageIndex from 2 to 3, a failed request sets it
                // back to 2, so the next attempt asks for page 3 again.
                if (isLoadMore) pageIndex--;
            }

            @Override
            public void onServerError(String errorMsg) {
                stopRefreshing();
                if (isLoadMore) pageIndex--;
            }
        });
    }

    /**
     * mutate() gives this view its own drawable state, so recoloring one tag leaves other views
     * that share the background unchanged. The background must be a GradientDrawable, and color
     * must be a string that Color.parseColor accepts, such as #ff6600.
     */
    private void setTagColor(TextView textView, String color) {
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
    }

    /**
     * Negative byte counts show as "0"; any other value uses Aria's CommonUtil formatting.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(size);
    }

    /**
     * Builds Download/<name><extension> under external storage and returns it only if its
     * canonical path still lies inside the Download directory. A name such as ../x resolves
     * outside that directory, so null is returned, as it also is when canonicalization throws.
     * Callers skip the download on null.
     */
    private String downloadPath(String name, String extension) {
        File base = new File(Environment.getExternalStorageDirectory(), "Download");
        File file = new File(base, name + extension);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file.getPath();
            }
        } catch (IOException e) {
            Log.e("kun", "downloadPath", e);
        }
        return null;
    }

    /**
     * Performs the row button's action for the row's current state: open the installed app, start
     * or resume a download, install a finished apk, or stop an active download. State 8 and any
     * unlisted value do nothing.
     */
    private void handleDownloadState(GameListBean2.DataBean bean) {

        Map<String, String> param = new HashMap<>();
        switch (bean.getState()) {
            case -1:
                AppUtils.startApp(context, bean.getPackage_name());
                break;
            case 0://失败
            case 2://暂停
            case 5://未开始
            case 6:
            case 7://删除
                // Request headers come from the row's package_url_param key/value pairs; a
                // repeated key keeps its last value.
                for (GameListBean2.DataBean.PackageUrlParamBean presetTag : bean.getPackage_url_param()) {
                    param.put(presetTag.getKey(), presetTag.getValue());
                }
                String down_url = bean.getPackage_url();
                // The last three characters of the URL pick the extension. For example,
                // .../game.apk gives apk and saves as .apk, while .../game.zip or any other ending
                // saves as .zip.
                String fileType = down_url.substring(down_url.length() - 3, down_url.length());
                String path = downloadPath(bean.getName(), fileType.equals("apk") ? ".apk" : ".zip");
                if (path == null) {
                    break;
                }
                // The game id goes into the task's extend field. The task-based listener callbacks
                // map a task back to its row through that id.
                Aria.download(context)
                        .load(bean.getPackage_url())
                        .addHeaders(param)
                        .setExtendField(bean.getId())
                        .setDownloadPath(path)
                        .start();
                // The whole row is stored as JSON under its id once the download is queued.
                SpUtils.putString(context, bean.getId(), new Gson().toJson(bean));
                break;

            case 1://完成
                // Only the .apk path is checked here. When that file is missing, for example for a
                // .zip package or a deleted apk, the download is started again exactly as in the
                // resume cases.
                String apkPath = downloadPath(bean.getName(), ".apk");
                if (apkPath == null) {
                    break;
                }
                if (FileUtils.isFileExists(apkPath)) {
                    File file = new File(apkPath);
                    ApkInstaller.install(context, file);
                } else {
                    for (GameListBean2.DataBean.PackageUrlParamBean presetTag : bean.getPackage_url_param()) {
                        param.put(presetTag.getKey(), presetTag.getValue());
                    }
                    String down_url2 = bean.getPackage_url();
                    String fileType2 = down_url2.substring(down_url2.length() - 3, down_url2.length());
                    String path2 = downloadPath(bean.getName(), fileType2.equals("apk") ? ".apk" : ".zip");
                    if (path2 == null) {
                        break;
                    }
                    Aria.download(context)
                            .load(bean.getPackage_url())
                            .addHeaders(param)
                            .setExtendField(bean.getId())
                            .setDownloadPath(path2)
                            .start();
                    SpUtils.putString(context, bean.getId(), new Gson().toJson(bean));
                }
                break;

            case 3:
            case 4://下载中
                // Stopping by URL covers both waiting and downloading rows. The row's new state is
                // not set here; it arrives later through the listener.
                Aria.download(context)
                        .load(bean.getPackage_url()).stop();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    /**
     * Ends both the pull-to-refresh spinner and the load-more footer. The null checks let it run
     * from a response that arrives while the views are not bound.
     */
    private void stopRefreshing() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    protected void initViews() {
        // Binds one row per game. Rows are recycled, so every view touched for one case is reset
        // in the others: banner versus list layout, all three tag labels, status visibility and
        // button label.
        adapter = new GameListAdapter<GameListBean2.DataBean>(context, R.layout.item_activity_main, gameList) {

            @Override
            public void convert(CommonViewHolder holder, int position) {
                GameListBean2.DataBean g = gameList.get(position);
                ImageView iv_banner = holder.getView(R.id.iv_banner);
                RelativeLayout rl_list = holder.getView(R.id.rl_list);
                // Ad rows, where is_ad_show is "1", show only the rounded banner image and have no
                // download button.
                if (g.getIs_ad_show().equals("1")) {
                    rl_list.setVisibility(View.GONE);
                    iv_banner.setVisibility(View.VISIBLE);
                    //加载圆角
                    MyApplication.getInstance().getImageLoader().displayImage(g.getImg(), iv_banner, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                } else {
                    rl_list.setVisibility(View.VISIBLE);
                    iv_banner.setVisibility(View.GONE);
                    ImageView iv_icon = holder.getView(R.id.iv_icon);
                    //加载圆角
                    MyApplication.getInstance().getImageLoader().displayImage(g.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                    holder.setText(R.id.tv_name, g.getName());
                    TextView tv_lable1 = holder.getView(R.id.tv_lable);
                    TextView tv_lable2 = holder.getView(R.id.tv_lable2);
                    TextView tv_lable3 = holder.getView(R.id.tv_lable3);
                    // All labels are hidden before the loop so a recycled row never keeps tags
                    // from an earlier game. Only the first three tags are shown; further ones are
                    // ignored.
                    tv_lable1.setVisibility(View.GONE);
                    tv_lable2.setVisibility(View.GONE);
                    tv_lable3.setVisibility(View.GONE);
                    if (g.getGame_tag() != null && g.getGame_tag().size() > 0) {
                        List<GameListBean2.DataBean.GameTagBean> game_tag = g.getGame_tag();
                        for (int i = 0; i < game_tag.size(); i++) {
                            GameListBean2.DataBean.GameTagBean gameTagBean = game_tag.get(i);
                            if (i == 0) {
                                tv_lable1.setVisibility(View.VISIBLE);
                                tv_lable1.setText(gameTagBean.getTitle());
                                setTagColor(tv_lable1, gameTagBean.getColor_1());
                            } else if (i == 1) {
                                tv_lable2.setVisibility(View.VISIBLE);
                                tv_lable2.setText(gameTagBean.getTitle());
                                setTagColor(tv_lable2, gameTagBean.getColor_1());
                            } else if (i == 2) {
                                tv_lable3.setVisibility(View.VISIBLE);
                                tv_lable3.setText(gameTagBean.getTitle());
                                setTagColor(tv_lable3, gameTagBean.getColor_1());
                            }
                        }
                    }
                    // tag marks a row that has download data. Such a row shows the status text and
                    // the downloaded/total size; otherwise it shows type and package size, e.g.
                    // RPG | 120M.
                    TextView tv_status = holder.getView(R.id.tv_status);
                    //未下载or开始下载 进度
                    if (g.isTag()) {
                        tv_status.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_type, g.getDownloadSize());
                    } else {
                        tv_status.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_type, g.getType_title() + " | " + g.getPackage_size() + "M");
                    }
                    DownloadProgressButton btn_download = holder.getView(R.id.btn_download);
                    btn_download.setShowBorder(true);
                    btn_download.setButtonRadius(10);
                    // Maps state to button label, style and progress. State 3 leaves the tv_status
                    // text as it was, and states 5, 6 and 7 all show a fresh download button with
                    // zero progress.
                    switch (g.getState()) {
                        case -1://已安装
                            btn_download.setCurrentText("打开");
                            btn_download.setState(1);
                            btn_download.setProgress(0);
                            tv_status.setText("已完成");
                            break;
                        case 0:
                            btn_download.setCurrentText("重试");
                            btn_download.setState(2);
                            btn_download.setProgress(g.getProgress());
                            tv_status.setText("下载失败");
                            break;
                        case 2://暂停
                            btn_download.setCurrentText("继续");
                            btn_download.setState(2);
                            btn_download.setProgress(g.getProgress());
                            tv_status.setText("已暂停");
                            break;
                        case 3://等待
                            btn_download.setCurrentText("等待");
                            btn_download.setProgress(g.getProgress());
                            btn_download.setState(1);
                            break;
                        case 4://下载中
                            btn_download.setCurrentText("暂停");
                            btn_download.setState(1);
                            btn_download.setProgress(g.getProgress());
                            tv_status.setText(g.getSpeed());
                            break;
                        case 1://完成
                            btn_download.setCurrentText("安装");
                            btn_download.setState(1);
                            btn_download.setProgress(0);
                            tv_status.setText("已完成");
                            break;
                        case 8://解压中
                            btn_download.setCurrentText("解压中");
                            btn_download.setState(1);
                            btn_download.setProgress(0);
                            tv_status.setText("解压中");
                            break;
                        case 5://未开始
                        case 6:
                        case 7://删除
                            btn_download.setCurrentText("下载");
                            btn_download.setProgress(0);
                            btn_download.setState(1);
                            break;
                    }
                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without any network, only completed (1) and installed (-1) rows may
                            // act, since installing or opening needs no download.
                            if (!NetworkUtils.isNetworkAvailable(context)
                                    && g.getState() != 1 && g.getState() != -1) {
                                //网络未连接并且进度不为100%,不可点击
                                ToastUtils.showCenterToast("请检查网络连接");
                                return;
                            }
                            // On a non-wifi connection, a confirmation dialog comes before any
                            // action that may download. State 4 skips the dialog because clicking
                            // a running download only stops it.
                            if (!NetworkUtils.isWifiConnected(context)
                                    && g.getState() != 1 && g.getState() != -1 && g.getState() != 4) {
                                //非wifi链接并且进度不为100%
                                new MaterialDialog.Builder(context).content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                        .contentColor(Color.parseColor("#222222"))
                                        .positiveText("继续下载")
                                        .negativeText("取消")
                                        .positiveColor(Color.parseColor("#00a2ed"))
                                        .negativeColor(Color.parseColor("#00a2ed"))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                handleDownloadState(g);
                                            }
                                        }).show();
                            } else {
                                handleDownloadState(g);
                            }
                        }
                    });
                }
            }
        };

        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);

        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Change animations are turned off so the frequent notifyItemChanged calls from progress
        // updates redraw rows in place instead of cross-fading. The cast assumes the default
        // animator is still installed.
        RecyclerView.ItemAnimator itemAnimator = recycler.getItemAnimator();
        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        loadMoreFooter = ((LoadMoreFooterView) recycler.getLoadMoreFooterView());
        recycler.setAdapter(adapter);
        // Pull-to-refresh is enabled only while the finger moves downward. lastY starts at 0, so
        // the first move only records a position; later moves compare against the previous one.
        // For example, 300 then 340 enables refresh, and 340 then 320 disables it.
        recycler.setOnTouchListener(new View.OnTouchListener() {
            float lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 仅在向下滑动时允许下拉刷新
                        float currentY = event.getRawY();
                        if (lastY != 0) {
                            if (currentY - lastY > 0) {
                                recycler.setRefreshEnabled(true);
                            } else {
                                recycler.setRefreshEnabled(false);
                            }
                        }
                        lastY = currentY;
                        break;
                }
                // Returning false leaves the event to the list's own scrolling and refresh
                // handling.
                return false;
            }
        });
    }

    @Override
    protected void initListeners() {
        // A refresh restarts at page 1 with isNotClearData set, so an empty response keeps the
        // current rows.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestGameList(context, gameType, order, pageIndex + "", pageSize + "", false, false, true);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is incremented before the request, and requestGameList decrements it
                // again if the request fails.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                pageIndex++;
                requestGameList(context, gameType, order, pageIndex + "", pageSize + "", false, true, true);
            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // For ads, jump_type 3 opens a game detail page with jump_data as the game id.
                // jump_type 1 opens jump_data as a URI in whatever app handles ACTION_VIEW, and
                // other jump types do nothing. Normal rows open their own detail page.
                GameListBean2.DataBean dataBean = gameList.get(position);
                if (dataBean.getIs_ad_show().equals("1")) {
                    String jump_type = dataBean.getJump_type();
                    if (jump_type.equals("3")) {
                        startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", dataBean.getJump_data()));
                    } else if (jump_type.equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(dataBean.getJump_data());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(context, GameDetail_Activity.class)
                            .putExtra("gameId", dataBean.getId()));
                }
            }
        });
        // Each callback finds the row by the task's extend field or by the given id. It returns
        // silently when that game is not in the loaded list, e.g. a download for a game on a page
        // not yet loaded.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {
                Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(task.getExtendField());
                GameListBean2.DataBean dataBean = gameList.get(position);
                // Setting tag makes the row show its status and download size.
                dataBean.setState(4);
                dataBean.setTag(true);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Log.i("kun", "taskStop");
                Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(task.getExtendField());
                GameListBean2.DataBean dataBean = gameList.get(position);
                // A row already marked failed (0) stays failed instead of turning into paused (2),
                // so a stop that follows a failure does not replace the failure shown.
                dataBean.setState(dataBean.getState() == 0 ? 0 : 2);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(task.getExtendField());
                GameListBean2.DataBean gameListBean2 = gameList.get(position);
                gameListBean2.setState(7);
                gameListBean2.setTag(false);
                adapter.notifyItemChanged(position);
            }

            // This callback posts its work to the UI thread through the hosting Activity before
            // touching the list and adapter, so the context must be an Activity.
            @Override
            public void onTaskFail(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                        if (positionMap.size() == 0) {
                            return;
                        }
                        int position = positionMap.get(task.getExtendField());
                        GameListBean2.DataBean gameListBean2 = gameList.get(position);
                        gameListBean2.setState(0);
                        adapter.notifyItemChanged(position);
                        // After the row is marked failed, the task is paused by its key.
                        Aria.download(TabBT_Fragment.this).load(task.getKey()).pause();
                    }
                });
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Log.i("kun", "taskRunning");
                Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(task.getExtendField());
                GameListBean2.DataBean dataBean = gameList.get(position);
                long total = task.getFileSize();
                long progress = task.getCurrentProgress();
                // The percentage is computed in long before the cast. For example, 512 of 2048
                // bytes gives 51200 / 2048 = 25. A zero total yields 0 instead of dividing by
                // zero.
                int p = total == 0 ? 0 : (int) (progress * 100 / total);
                dataBean.setTag(true);
                dataBean.setProgress(p);
                dataBean.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                // Downloaded and total sizes are joined with a slash; only the downloaded half
                // goes through the negative guard in formatSize.
                dataBean.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                dataBean.setState(4);
                adapter.notifyItemChanged(position);
            }

            // Like onTaskFail, this marks the row on the UI thread through the hosting Activity.
            @Override
            public void onTaskComplete(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> positionMap = findPositionById(task.getExtendField());
                        if (positionMap.size() == 0) {
                            return;
                        }
                        int position = positionMap.get(task.getExtendField());
                        GameListBean2.DataBean gameListBean2 = gameList.get(position);
                        gameListBean2.setState(1);
                        adapter.notifyItemChanged(position);
                    }
                });
            }

            // The id-based callbacks receive the game id directly rather than a task.
            @Override
            public void onUnzipping(String id) {
                Map<String, Integer> positionMap = findPositionById(id);
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(id);
                GameListBean2.DataBean gameListBean2 = gameList.get(position);
                gameListBean2.setState(8);
                gameListBean2.setTag(false);
                adapter.notifyItemChanged(position);
            }

            // This id-based stop puts the row into state 3, the waiting label, and clears tag so
            // the status text is hidden.
            @Override
            public void onTaskStop(String id) {
                Map<String, Integer> positionMap = findPositionById(id);
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(id);
                GameListBean2.DataBean dataBean = gameList.get(position);
                dataBean.setState(3);
                dataBean.setTag(false);
                adapter.notifyItemChanged(position);
            }

            // This id-based start applies the same failed-or-paused rule as the task-based
            // onTaskStop.
            @Override
            public void onTaskStart(String id) {
                Map<String, Integer> positionMap = findPositionById(id);
                if (positionMap.size() == 0) {
                    return;
                }
                int position = positionMap.get(id);
                GameListBean2.DataBean dataBean = gameList.get(position);
                dataBean.setState(dataBean.getState() == 0 ? 0 : 2);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onTaskFail(String id) {
                // Reloads every page loaded so far as one request: page "1" with a size of
                // pageIndex*pageSize. For example, 3 pages of 20 become one request for 60 rows,
                // so the list is rebuilt and resynced without losing rows. isNotClearData is
                // false, so an empty result clears the list.
                requestGameList(context, gameType, order, "1", pageIndex * pageSize + "", false, false, false);
            }

            @Override
            public void onTaskRunning(String id) {
                // Same full reload as the id-based onTaskFail.
                requestGameList(context, gameType, order, "1", pageIndex * pageSize + "", false, false, false);
            }
        };
        // Registered once here; onDestroy removes this same instance.
        MyApplication.getInstance().addListener(downloadListener);
    }

    @Override
    protected void loadData() {

        // The first fetch uses the current pageIndex, which is 1 unless it was restored from saved
        // state, and it clears the list if the server returns no games.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        requestGameList(context, gameType, order, pageIndex + "", pageSize + "", false, false, false);
        //刷新顶部下载任务数
        updateTaskCount();
    }

    /**
     * Overlays Aria's stored tasks onto the loaded games by matching each task's getStr() to a
     * game id. An installed package wins (-1). Otherwise, if the task's file still exists, the
     * state saved under <id>taskStatus is restored along with progress and size; if the file is
     * gone, the task is cancelled. Games with no task keep their current state. It then redraws
     * everything, so the adapter from initViews must already exist.
     */
    public void syncTaskStates() {
        // 获取所有下载任务
        List<DownloadEntity> allTasks = Aria.download(this).getTaskList();
        // A null task list is treated as empty, so only the redraw happens.
        if (allTasks == null) {
            allTasks = new ArrayList<>();
        }
        List<GameListBean2.DataBean> allGames = this.gameList;
        for (DownloadEntity task : allTasks) {
            for (int i = 0; i < allGames.size(); i++) {
                GameListBean2.DataBean gameInfo = allGames.get(i);
                if (task.getStr().equals(gameInfo.getId())) {
                    if (AppUtils.isAppInstalled(context, gameInfo.getPackage_name())) {
                        gameInfo.setState(-1); // 已安装
                    } else if (FileUtils.isFileExists(task.getDownloadPath())) {
                        // The status key is the game id followed by taskStatus. A game never
                        // recorded defaults to 5, which the row shows as a fresh download button.
                        int taskState = SpUtils.getInt(context, task.getStr() + "taskStatus", 5);
                        gameInfo.setState(taskState);
                        long total = task.getFileSize();
                        long progress = task.getCurrentProgress();
                        int p = total == 0 ? 0 : (int) (progress * 100 / total);
                        gameInfo.setProgress(p);
                        gameInfo.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                        gameInfo.setTag(true);
                    } else {
                        //删除实体
                        Aria.download(this).load(task.getKey()).cancel();
                    }
                }
            }
        }
        // 重绘界面
        adapter.setData(allGames);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the game type and paging that onSaveInstanceState wrote under the same keys, so the
     * fragment resumes at the saved position.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getString("title");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
        outState.putString("title", gameType);
    }

    /**
     * Shared handler for the three views bound in TabBT_Fragment$$ViewBinder. The classification
     * icon opens the drawer of the hosting MainActivity, so the context must be one; fl opens
     * Download_Activity, and rl_search opens Search_Activity.
     */
    @OnClick({R.id.iv_classification, R.id.fl, R.id.rl_search})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_classification:
                ((MainActivity) context).openDrawer();
                break;
            case R.id.fl:
                intent = new Intent(context, Download_Activity.class);
                startActivity(intent);
                break;
            case R.id.rl_search:
                intent = new Intent(context, Search_Activity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the number of active tasks on the badge and hides the badge when that number is zero.
     * It is called only from loadData, so it reflects the tasks at load time.
     */
    private void updateTaskCount() {

        int count = countActiveTasks();
        if (count == 0) {
            tvTaskCount.setVisibility(View.GONE);
        } else {
            tvTaskCount.setVisibility(View.VISIBLE);
            tvTaskCount.setText(count + "");
        }
    }

    /**
     * Counts stored tasks whose saved status is failed (0), paused (2), waiting (3) or downloading
     * (4). Completed tasks and never-recorded tasks (default 5) are not counted. For example,
     * tasks saved as 4, 2 and 1 give a count of 2.
     */
    private int countActiveTasks() {
        List<DownloadEntity> allTasks = Aria.download(this).getTaskList();
        int count = 0;
        if (allTasks == null) {
            allTasks = new ArrayList<>();
        }
        for (DownloadEntity task : allTasks) {
            int savedTaskStatus = SpUtils.getInt(context, task.getStr() + "taskStatus", 5);
            if (savedTaskStatus == 2
                    || savedTaskStatus == 4
                    || savedTaskStatus == 0
                    || savedTaskStatus == 3) {
                count++;
            }
        }
        return count;
    }
}
