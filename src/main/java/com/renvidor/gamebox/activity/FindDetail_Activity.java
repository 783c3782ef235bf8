/*
 * Shows a topic page: a header built from the launching intent's icon, title and text, above a
 * paged list of games fetched by loadGames. Each fetched page is merged with the download
 * manager's task list in syncDownloadTasks, which sets each game's status, progress and size and
 * then hands the list to the adapter. The row button's label comes from that status, and a tap
 * goes through handleGameAction, which starts, stops, installs or opens the game depending on the
 * same status. Download callbacks registered with the application in initListeners find the row by
 * package URL, change its status and refresh only that row. This listener is removed in onDestroy,
 * and the paging and intent values survive recreation through the saved instance state.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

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
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameList_Bean;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindDetail_Activity extends BaseActivity {

    @Bind(R.id.recycler)
    HRecyclerView recycler;
    private GameListAdapter adapter;
    /**
     * Backing list for the rows. It is replaced when a first page or a full reload arrives and
     * appended to on load more. Row positions used by the download callbacks and item clicks are
     * indexes into this list.
     */
    List<GameList_Bean.DataBean.GamesBean> games = new ArrayList<>();
    /**
     * 1-based page number. It is incremented before a load-more request and decremented again if
     * that request fails, so the next load more asks for the same page.
     */
    int pageIndex = 1;
    /**
     * Used as the per-page count, and multiplied by pageIndex as the size of the reload-everything
     * request. For example, pageIndex 3 gives page "1" with size "60".
     */
    int pageSize = 20;
    String title = "BT_game";
    View headerView;
    ImageView iconView;
    TextView titleView;
    TextView contentView;
    /**
     * Values from the intent extras id, url, title and content, also written to and read from the
     * saved instance state.
     */
    String gameId, iconUrl, detailTitle, content;
    LoadMoreFooterView loadMoreFooter;
    /**
     * Kept as a field so the very instance added in initListeners can be removed in onDestroy.
     */
    MyApplication.TaskListener downloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_detail_;
    }

    @Override
    protected void initViews() {
        gameId = getIntent().getStringExtra("id");
        iconUrl = getIntent().getStringExtra("url");
        detailTitle = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // convert reads the games field at bind time, so after loadGames replaces the list, rows
        // are drawn from the new list.
        adapter = new GameListAdapter<GameList_Bean.DataBean.GamesBean>(context, R.layout.item_activity_main, games) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                GameList_Bean.DataBean.GamesBean game = games.get(position);
                ImageView imageView = holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(game.getIcon(), imageView, MyApplication.
                        getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, game.getName());
                TextView tvLable1 = holder.getView(R.id.tv_lable);
                TextView tvLable2 = holder.getView(R.id.tv_lable2);
                TextView tvLable3 = holder.getView(R.id.tv_lable3);
                // Hides all three labels first because holders are recycled, so a game with fewer
                // properties does not keep labels from a previously bound game.
                tvLable1.setVisibility(View.GONE);
                tvLable2.setVisibility(View.GONE);
                tvLable3.setVisibility(View.GONE);
                if (game.getProperties() != null && game.getProperties().size() > 0) {
                    List<GameList_Bean.DataBean.GamesBean.PropertiesBean> properties = game.getProperties();
                    // Only the first three properties are shown. With five properties, labels 1 to
                    // 3 are filled and the rest are ignored.
                    for (int i = 0; i < properties.size(); i++) {
                        GameList_Bean.DataBean.GamesBean.PropertiesBean tag = properties.get(i);
                        if (i == 0) {
                            tvLable1.setVisibility(View.VISIBLE);
                            tvLable1.setText(tag.getName());
                            // The background is chosen from the label's text, so setText has to
                            // run before applyLabelBackground.
                            applyLabelBackground(tvLable1);
                        } else if (i == 1) {
                            tvLable2.setVisibility(View.VISIBLE);
                            tvLable2.setText(tag.getName());
                            applyLabelBackground(tvLable2);
                        } else if (i == 2) {
                            tvLable3.setVisibility(View.VISIBLE);
                            tvLable3.setText(tag.getName());
                            applyLabelBackground(tvLable3);
                        }
                    }
                }
                TextView statusText = holder.getView(R.id.tv_status);
                // The tag flag is set while download data is known. The row then shows the
                // "current/total" size written by syncDownloadTasks or onTaskRunning; otherwise it
                // shows type and package size, for example "RPG | 120M".
                if (game.isTag()) {
                    statusText.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_type, game.getDownloadSize());
                } else {
                    statusText.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_type, game.getTypeName() + " | " + game.getPackageSize() + "M");
                }
                DownloadProgressButton dp = holder.getView(R.id.btn_download);
                dp.setShowBorder(true);
                dp.setButtonRadius(10);
                // The same status codes drive handleGameAction. In the shown code, -1 is set when
                // the app is installed, 1 on completion, 4 while running, 0 on failure, 3 on stop,
                // 7 on cancel and 8 while unzipping. Statuses 0 and 2 keep their progress in the
                // button; the others reset it or show live progress.
                switch (game.getStatus()) {
                    case -1:
                        dp.setCurrentText("打开");
                        dp.setState(1);
                        dp.setProgress(0);
                        statusText.setText("已完成");
                        break;
                    case 0:
                        dp.setCurrentText("重试");
                        dp.setState(2);
                        dp.setProgress(game.getProgress());
                        statusText.setText("下载失败");
                        break;
                    case 1:
                        dp.setCurrentText("安装");
                        dp.setState(1);
                        dp.setProgress(0);
                        statusText.setText("已完成");
                        break;
                    case 2:
                        dp.setCurrentText("继续");
                        dp.setState(2);
                        dp.setProgress(game.getProgress());
                        statusText.setText("已暂停");
                        break;
                    case 3:
                        dp.setCurrentText("等待");
                        dp.setProgress(game.getProgress());
                        dp.setState(1);
                        break;
                    case 4:
                        dp.setCurrentText("暂停");
                        dp.setState(1);
                        dp.setProgress(game.getProgress());
                        statusText.setText(game.getSpeed());
                        break;
                    case 5:
                    case 6:
                    case 7:
                        dp.setCurrentText("下载");
                        dp.setProgress(0);
                        dp.setState(1);
                        break;
                    case 8:
                        dp.setCurrentText("解压中");
                        dp.setState(1);
                        dp.setProgress(0);
                        statusText.setText("解压中");
                        break;
                }
                // A new listener is made on every bind and captures this row's game object. It
                // reads the status when clicked, so status changes made by the download callbacks
                // after binding are honoured.
                dp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without any network, only statuses -1 and 1 may proceed, since opening
                        // the app and installing an existing file need no download.
                        if (!NetworkUtils.isNetworkAvailable(FindDetail_Activity.this.context) && game.getStatus() != -1 && game.getStatus() != 1) {
                            ToastUtils.showCenterToast("请检查网络连接");
                            return;
                        }
                        // On a non-wifi connection, any action that may start a download asks
                        // first. Status 4 is excluded because its tap only stops the task. The
                        // positive button runs the same handleGameAction as the direct path.
                        if (!NetworkUtils.isWifiConnected(FindDetail_Activity.this.context) && game.getStatus() != -1 && game.getStatus() != 1 && game.getStatus() != 4) {
                            new MaterialDialog.Builder(FindDetail_Activity.this.context)
                                    .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？").contentColor(Color.parseColor("#222222")).positiveText("继续下载").negativeText("取消").positiveColor(Color.parseColor("#00a2ed")).negativeColor(Color.parseColor("#00a2ed"))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    handleGameAction(game);
                                }
                            })
                                    .show();
                            return;
                        }
                        handleGameAction(game);
                    }
                });
            }
        };
        // Inflated without a parent and added to the list below as its header, showing the
        // intent's icon, title and content.
        headerView = View.inflate(context, R.layout.view_finddetail_head, null);
        iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        MyApplication.getInstance().getImageLoader().displayImage(iconUrl, iconView, MyApplication.
                getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(0)));
        titleView.setText(detailTitle);
        contentView.setText(content);
        recycler.addHeaderView(headerView);
        recycler.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, so new pages arrive through load more, plus the full reloads
        // triggered by some download callbacks.
        recycler.setRefreshEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // 取消默认的change动画
        ((DefaultItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Fetched after load more is enabled. loadData, the load-more listener and stopRefresh all
        // set its status.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);


    }


    /**
     * Requests one page for the given id. isLoadMore chooses between appending to games and
     * replacing it. A failure or server error undoes the pageIndex increment of a load more, e.g.
     * pageIndex 2 falls back to 1, and the next load more asks for page 2 again.
     */
    private void loadGames(Context context, String id, String page, String pageSize, boolean encrypt, boolean isLoadMore) {
        NewsApi.getSubjectGames(context, id, page, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                // Runs before the empty check, so the loading footer is hidden even when no games
                // come back.
                stopRefresh();
                Gson gson = new Gson();
                GameList_Bean bean = gson.fromJson(response, GameList_Bean.class);
                // An empty page leaves games and the adapter untouched and skips the task sync.
                if (bean.getData().getGames() == null || bean.getData().getGames().size() <= 0) {
                    return;
                }
                if (isLoadMore) {
                    games.addAll(bean.getData().getGames());
                } else {
                    // Only the field is replaced here; the adapter receives the new list through
                    // setData in syncDownloadTasks.
                    games = bean.getData().getGames();
                }
                // This is the only path by which fetched games reach the adapter, after their
                // download state has been merged in.
                syncDownloadTasks();
            }

            @Override
            public void onFailure(String message) {
                stopRefresh();
                if (isLoadMore) pageIndex--;
            }

            @Override
            public void onServerError(String message) {
                stopRefresh();
                if (isLoadMore) pageIndex--;
            }
        });
    }

    /**
     * The null checks let it run even if the views were never set.
     */
    private void stopRefresh() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and replaces the whole list.
                pageIndex = 1;
                loadGames(context, gameId, pageIndex + "", pageSize + "", false, false);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; loadGames decrements it on failure.
                pageIndex++;
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                loadGames(context, gameId, pageIndex + "", pageSize + "", false, true);
            }
        });
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is used directly as an index into games, and the game's id is
                // passed as the gameId extra.
                GameList_Bean.DataBean.GamesBean bean = games.get(position);
                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", bean.getId()));
            }
        });
        // Every callback maps the task's key, its package URL, to a row through
        // findIndexByPackageUrl. Tasks for games not in the current list are ignored, and only the
        // matching row is redrawn.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {
                Map<String, Integer> index = findIndexByPackageUrl(task.getKey());
                if (index.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(index.get(task.getKey()));
                // Status 4 with tag true makes the row show the pause button and the download
                // size.
                bean.setStatus(4);
                bean.setTag(true);
                adapter.notifyItemChanged(index.get(task.getKey()));
            }

            @Override
            public void onTaskStart(String packageUrl) {
                Map<String, Integer> index = findIndexByPackageUrl(packageUrl);
                if (index.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(index.get(packageUrl));
                // A failed game (status 0) stays 0 so its button still offers retry; any other
                // status becomes 2, which shows continue with the saved progress.
                bean.setStatus(bean.getStatus() == 0 ? 0 : 2);
                adapter.notifyItemChanged(index.get(packageUrl));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Log.i("kun", "taskStop");
                Map<String, Integer> postion = findIndexByPackageUrl(task.getKey());
                if (postion.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(task.getKey()));
                bean.setStatus(bean.getStatus() == 0 ? 0 : 2);
                adapter.notifyItemChanged(postion.get(task.getKey()));
            }

            @Override
            public void onTaskStop(String packageUrl) {
                Map<String, Integer> postion = findIndexByPackageUrl(packageUrl);
                if (postion.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(packageUrl));
                // Status 3 shows the waiting text. Clearing tag switches the row back to type and
                // package size.
                bean.setStatus(3);
                bean.setTag(false);
                adapter.notifyItemChanged(postion.get(packageUrl));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> postion = findIndexByPackageUrl(task.getKey());
                if (postion.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(task.getKey()));
                // Status 7 shows the download button again with zero progress.
                bean.setStatus(7);
                bean.setTag(false);
                adapter.notifyItemChanged(postion.get(task.getKey()));
            }

            @Override
            public void onUnzipping(String packageUrl) {
                Map<String, Integer> postion = findIndexByPackageUrl(packageUrl);
                if (postion.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(packageUrl));
                bean.setStatus(8);
                bean.setTag(false);
                adapter.notifyItemChanged(postion.get(packageUrl));
            }

            @Override
            public void onTaskFail(final DownloadTask task) {
                // Posted to the UI thread because it changes the list data and notifies the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> postion = findIndexByPackageUrl(task.getKey());
                        if (postion.size() == 0) {
                            return;
                        }
                        GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(task.getKey()));
                        bean.setStatus(0);
                        adapter.notifyItemChanged(postion.get(task.getKey()));
                        // After the row is marked failed, the task is paused. The retry button
                        // later restarts it through handleGameAction's status 0 case.
                        Aria.download(context).load(task.getKey()).pause();
                    }
                });
            }

            @Override
            public void onTaskFail(String packageUrl) {
                // Reloads every page shown so far in one request, so no earlier page is dropped.
                loadGames(context, gameId, "1", pageIndex * pageSize + "", false, false);
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Log.i("kun", "taskRunning");
                Map<String, Integer> postion = findIndexByPackageUrl(task.getKey());
                if (postion.size() == 0) {
                    return;
                }
                GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(task.getKey()));
                // Integer percentage with a guard against a zero size. For 30 MB of 120 MB,
                // 30*100/120 gives 25. The multiplication is done in long before the cast.
                long len = task.getFileSize();
                long current = task.getCurrentProgress();
                int p = len == 0 ? 0 : (int) (current * 100 / len);
                bean.setTag(true);
                bean.setProgress(p);
                bean.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                // The text reads "current/total"; formatSize turns a negative current size into
                // "0".
                bean.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                bean.setStatus(4);
                adapter.notifyItemChanged(postion.get(task.getKey()));
            }

            @Override
            public void onTaskRunning(String packageUrl) {
                // Reloads every page shown so far in one request, so no earlier page is dropped.
                loadGames(context, gameId, "1", pageIndex * pageSize + "", false, false);
            }

            @Override
            public void onTaskComplete(final DownloadTask task) {
                // Runs on the UI thread for the same reason as onTaskFail; status 1 turns the
                // button into install.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> postion = findIndexByPackageUrl(task.getKey());
                        if (postion.size() == 0) {
                            return;
                        }
                        GameList_Bean.DataBean.GamesBean bean = games.get(postion.get(task.getKey()));
                        bean.setStatus(1);
                        adapter.notifyItemChanged(postion.get(task.getKey()));
                    }
                });
            }
        };
        MyApplication.getInstance().addListener(downloadListener);
    }

    /**
     * Negative sizes are shown as "0"; all other sizes go to CommonUtil.formatFileSize.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        } else {
            return CommonUtil.formatFileSize(size);
        }
    }

    /**
     * Returns a map with a single entry from the URL to the index of the first matching game, or
     * an empty map when none matches. Callers test size() == 0 before indexing games. If two games
     * share a URL, only the first is updated.
     */
    private Map<String, Integer> findIndexByPackageUrl(String packageUrl) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getPackageUrl().equals(packageUrl)) {
                map.put(packageUrl, i);
                return map;
            }
        }
        return map;
    }

    @Override
    protected void loadData() {
        // Needs loadMoreFooter, which initViews sets. Requests the current pageIndex, which may
        // have been restored from saved state, and replaces the list.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadGames(context, gameId, pageIndex + "", pageSize + "", false, false);
    }

    /**
     * For each known download task, finds games with the same package URL. An installed game
     * becomes -1. If the task's file exists, the stored status (default 5), progress and size are
     * copied in. A task whose file is missing is cancelled. Games without a task keep the status
     * they came with. Finally the list is pushed to the adapter and fully redrawn.
     */
    public void syncDownloadTasks() {
        List<DownloadEntity> dList = Aria.download(context).getTaskList();
        // A null task list is treated as empty, so the adapter is still updated with the new
        // games.
        if (dList == null) {
            dList = new ArrayList<>();
        }
        for (DownloadEntity mDownloadEntry : dList) {
            for (int i = 0; i < games.size(); i++) {
                GameList_Bean.DataBean.GamesBean game = games.get(i);
                if (mDownloadEntry.getKey().equals(game.getPackageUrl())) {
                    if (AppUtils.isAppInstalled(context, game.getPackageName())) {
                        game.setStatus(-1);
                    } else {
                        if (FileUtils.isFileExists(mDownloadEntry.getDownloadPath())) {
                            // The status is read from preferences under the package URL followed
                            // by "taskStatus". When absent, 5 is used, which shows the download
                            // button.
                            game.setStatus(SpUtils.getInt(context, mDownloadEntry.getKey() + "taskStatus", 5));
                            long len = mDownloadEntry.getFileSize();
                            long current = mDownloadEntry.getCurrentProgress();
                            // Same percentage as in onTaskRunning, e.g. 50 of 200 bytes gives 25.
                            int p = len == 0 ? 0 : (int) (current * 100 / len);
                            game.setProgress(p);
                            game.setDownloadSize(formatSize(mDownloadEntry.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(mDownloadEntry.getFileSize()));
                            game.setTag(true);
                        } else {
                            // The task is cancelled when its file is gone, and the game keeps its
                            // status from the server.
                            Aria.download(context).load(mDownloadEntry.getKey()).cancel();
                        }

                    }
                }
            }
        }
        // setData is needed because loadGames may have replaced games with a new list object.
        adapter.setData(games);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts on the status that convert used to label the button: -1 opens the app; 0, 2, 5, 6 and 7
     * start or resume the download; 1 installs; 3 and 4 stop. Other values do nothing.
     */
    private void handleGameAction(GameList_Bean.DataBean.GamesBean game) {
        switch (game.getStatus()) {
            case -1:
                AppUtils.startApp(context, game.getPackageName());
                break;
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                File target;
                // The last three characters of the package URL choose the file name. A URL ending
                // in "apk" saves as name.apk, anything else as name.zip.
                if (game.getPackageUrl().substring(game.getPackageUrl().length() - 3, game.getPackageUrl().length()).equals("apk")) {
                    target = resolveDownloadFile(game.getName() + ".apk");
                } else {
                    target = resolveDownloadFile(game.getName() + ".zip");
                }
                // resolveDownloadFile returns null when the game name would place the file outside
                // the Download directory; nothing is started then.
                if (target == null) {
                    break;
                }
                Aria.download(context).load(game.getPackageUrl()).setDownloadPath(target.getPath()).start();
                // The game is stored as JSON under its package URL whenever a download is started.
                SpUtils.putString(context, game.getPackageUrl(), new Gson().toJson(game));
                break;
            case 1:
                // Status 1 always uses the .apk name. It installs the file if it exists and
                // otherwise downloads it again to that path.
                File apkFile = resolveDownloadFile(game.getName() + ".apk");
                if (apkFile == null) {
                    break;
                }
                if (FileUtils.isFileExists(apkFile.getPath())) {
                    ApkInstaller.install(context, apkFile);
                } else {
                    Aria.download(context).load(game.getPackageUrl()).setDownloadPath(apkFile.getPath()).start();
                    SpUtils.putString(context, game.getPackageUrl(), new Gson().toJson(game));
                }
                break;
            case 3:
            case 4:
                // Only stops the task; the row is updated later through the listener's stop
                // callbacks.
                Aria.download(context).load(game.getPackageUrl()).stop();
                break;
        }
    }

    /**
     * Builds the file under the external storage's Download directory. It returns null unless the
     * canonical path lies strictly inside that directory, so a name such as "../x.apk" is
     * rejected. It also returns null when canonicalisation throws.
     */
    private File resolveDownloadFile(String fileName) {
        File base = new File(Environment.getExternalStorageDirectory(), "Download");
        File file = new File(base, fileName);
        try {
            if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Maps a known label text to its drawable. Any other text returns without touching the
     * background.
     */
    private void applyLabelBackground(TextView textView) {
        String text = textView.getText().toString();
        int drawable;
        if (text.equals("中文")) {
            drawable = R.drawable.lable1;
        } else if (text.equals("破解")) {
            drawable = R.drawable.lable4;
        } else if (text.equals("大型")) {
            drawable = R.drawable.lable3;
        } else if (text.equals("汉化")) {
            drawable = R.drawable.lable2;
        } else if (text.equals("精品")) {
            drawable = R.drawable.lable5;
        } else if (text.equals("变态版")) {
            drawable = R.drawable.lable6;
        } else {
            return;
        }
        textView.setBackgroundResource(drawable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Present only when the activity is recreated. The values are restored under the same keys
        // that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
            gameId = savedInstanceState.getString("id");
            iconUrl = savedInstanceState.getString("url");
            detailTitle = savedInstanceState.getString("detailTitle");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same instance that initListeners added, so the application stops calling
        // into this activity's rows.
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate.
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
        outState.putString("title", title);
        outState.putString("id", gameId);
        outState.putString("url", iconUrl);
        outState.putString("detailTitle", detailTitle);
        outState.putString("content", content);
    }
}
