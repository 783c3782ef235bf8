/*
 * Shows the app's download tasks in an in-progress list and a completed list, and drives them
 * through the Aria download engine. loadTasks rebuilds each row from the item JSON saved under the
 * task's key and from its stored status, and two adapters render a button label and status line
 * for each numeric state. Clicks go through runAction or the completed list's own switch, which
 * start, stop, pause or install. Engine events reach a listener registered with MyApplication,
 * which finds the row by the id stored as the task's extend field, updates it and refreshes it.
 * The listener is removed in onDestroy.
 */
package com.renvidor.gamebox.activity;

import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Download_Activity extends BaseActivity {

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.recyclerDowning)
    HRecyclerView recyclerDowning;
    @Bind(R.id.ll_downing)
    LinearLayout llDowning;
    @Bind(R.id.tv_completdCount)
    TextView tvCompletdCount;
    @Bind(R.id.tv_install)
    TextView tvInstall;
    @Bind(R.id.recyclerCompleted)
    HRecyclerView recyclerCompleted;
    @Bind(R.id.ll_completed)
    LinearLayout llCompleted;
    /**
     * Registered with MyApplication in initListeners and removed in onDestroy; every task event
     * for this screen arrives through this one instance.
     */
    MyApplication.TaskListener downloadListener;
    /**
     * Rows of the in-progress list. Each item's id equals the extend field set on its Aria task,
     * which is how findIndexById maps an engine callback back to a row index.
     */
    List<GameListBean2.DataBean> downingList = new ArrayList<>();
    /**
     * Rows of the completed list. Items enter it from loadTasks when the stored status is 1, or
     * from onTaskComplete, which inserts them at the top.
     */
    List<GameListBean2.DataBean> completedList = new ArrayList<>();
    private GameListAdapter downingAdapter;
    private GameListAdapter completedAdapter;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_download_;
    }

    @Override
    protected void initViews() {

        // The lists are filled before the adapters are built over these same list objects, so the
        // first layout already shows every row without any notify call.
        loadTasks();

        downingAdapter = new GameListAdapter<GameListBean2.DataBean>(context,
                R.layout.item_activity_main, downingList) {

            @Override
            public void convert(CommonViewHolder holder, final int position) {
                // The row is read from downingList by position, so this list must stay in step
                // with what the adapter was last notified about.
                final GameListBean2.DataBean item = downingList.get(position);
                ImageView img = (ImageView) holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(
                        item.getIcon(), img,
                        MyApplication.getInstance()
                                .buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, item.getName());
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                // loadTasks and the start and running callbacks set the tag flag. When it is set,
                // the type line shows downloaded size over total size instead of category and
                // package size.
                if (item.isTag()) {
                    tvStatus.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_type,
                            item.getDownloadSize());
                } else {
                    tvStatus.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_type,
                            item.getType_title() + " | " + item.getPackage_size() + "M");
                }

                Button btnDelete = (Button) holder.getView(R.id.btn_delete);
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false makes the confirmed dialog only cancel the Aria task. Rows
                        // leave downingList only through onTaskCancel or onTaskComplete.
                        showDeleteDialog(item, false, "");
                    }
                });


                final DownloadProgressButton mDownloadButton =
                        (DownloadProgressButton) holder.getView(R.id.btn_download);
                mDownloadButton.setShowBorder(true);
                mDownloadButton.setButtonRadius(10);

                // Maps the numeric state to a button label, fill and status text. 0 is failed, 1
                // finished, 2 paused, 3 waiting and 4 running, and each has its own label. -1, 5,
                // 6 and 7 all show a plain download button with zero progress. Button state 2 is
                // used for failed and paused rows, and 1 for every other row.
                switch (item.getState()) {
                    case 0:
                        //失败
                        mDownloadButton.setCurrentText("重试");
                        mDownloadButton.setState(2);
                        mDownloadButton.setProgress(item.getProgress());
                        tvStatus.setText("下载失败");
                        break;
                    case -1:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 1:
                        //已完成
                        mDownloadButton.setCurrentText("安装");
                        mDownloadButton.setState(1);
                        mDownloadButton.setProgress(0f);
                        tvStatus.setText("已完成");
                        break;
                    case 2:
                        //暂停
                        mDownloadButton.setCurrentText("继续");
                        mDownloadButton.setState(2);
                        mDownloadButton.setProgress(item.getProgress());
                        tvStatus.setText("已暂停");
                        break;
                    case 3:
                        //等待
                        mDownloadButton.setCurrentText("等待");
                        mDownloadButton.setProgress(item.getProgress());
                        mDownloadButton.setState(1);
                        break;
                    case 4:
                        //开始
                        mDownloadButton.setCurrentText("暂停");
                        mDownloadButton.setState(1);
                        mDownloadButton.setProgress(item.getProgress());
                        tvStatus.setText(item.getSpeed());
                        break;
                    case 5:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 6:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 7:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                }

                mDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no network, the click is refused unless the state is 1 or -1; for
                        // state 1, runAction installs the local APK, which needs no network.
                        if (!NetworkUtils.isNetworkAvailable(context) && item.getState() != 1 && item.getState() != -1) {
                            ToastUtils.showCenterToast("请检查网络连接");
                            return;
                        }

                        // On Wi-Fi, or for states 1, -1 and 4, runAction runs at once, and for 4
                        // it stops the task. Any other state on a non-Wi-Fi connection first shows
                        // a mobile-data confirmation, and runAction runs only on the positive
                        // button.
                        if (NetworkUtils.isWifiConnected(context) || item.getState() == 1 || item.getState() == -1 || item.getState() == 4) {
                            runAction(item);
                        } else {
                            new MaterialDialog.Builder(context)
                                    .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                    .contentColor(Color.parseColor("#222222"))
                                    .positiveText("继续下载")
                                    .negativeText("取消")
                                    .positiveColor(Color.parseColor("#00a2ed"))
                                    .negativeColor(Color.parseColor("#00a2ed"))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            runAction(item);
                                        }
                                    }).show();
                        }
                    }
                });
            }
        };

        // Load-more and pull-to-refresh are turned off and the footer is hidden, because this list
        // is filled only by loadTasks and the task callbacks.
        recyclerDowning.setLoadMoreEnabled(false);
        recyclerDowning.setRefreshEnabled(false);
        recyclerCompleted.setNestedScrollingEnabled(false);
        // Change animations are turned off after the layout manager is set, so a row does not
        // cross-fade on every notifyItemChanged that onTaskRunning issues for each progress
        // update.
        recyclerDowning.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) recyclerDowning.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerDowning.setAdapter(downingAdapter);
        recyclerDowning.getLoadMoreFooterView().setVisibility(View.GONE);


        completedAdapter = new GameListAdapter<GameListBean2.DataBean>(context,
                R.layout.item_activity_main, completedList) {

            @Override
            public void convert(CommonViewHolder holder, final int position) {
                // Reads from completedList by position, so this list must match what the completed
                // adapter was last notified about.
                final GameListBean2.DataBean item = completedList.get(position);
                ImageView img = (ImageView) holder.getView(R.id.iv_icon);
                MyApplication.getInstance().getImageLoader().displayImage(
                        item.getIcon(), img,
                        MyApplication.getInstance()
                                .buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_type,
                        item.getType_title() + " | " + item.getPackage_size() + "M");
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                tvStatus.setVisibility(View.VISIBLE);
                Button btnDelete = (Button) holder.getView(R.id.btn_delete);
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setBackgroundResource(R.drawable.ic_taskdelete);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is passed without an extension; showDeleteDialog appends .apk
                        // and .zip itself and deletes whichever of the two files exists.
                        showDeleteDialog(item, true, Environment.getExternalStorageDirectory() + "/Download/" +
                                item.getName());
                    }
                });


                final DownloadProgressButton mDownloadButton =
                        (DownloadProgressButton) holder.getView(R.id.btn_download);
                mDownloadButton.setShowBorder(true);
                mDownloadButton.setButtonRadius(10);

                // Completed rows map states differently from in-progress rows. -1 means the app is
                // installed and offers to open it, and 1 offers install. 0, 3, 5, 6 and 7 all
                // offer a plain download with zero progress.
                switch (item.getState()) {
                    case 0:
                        //失败
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);

                        break;
                    case -1:
                        mDownloadButton.setCurrentText("打开");
                        mDownloadButton.setState(1);
                        mDownloadButton.setProgress(0f);
                        tvStatus.setText("已完成");
                        break;
                    case 1:
                        //已完成
                        mDownloadButton.setCurrentText("安装");
                        mDownloadButton.setState(1);
                        tvStatus.setText("已完成");
                        break;
                    case 2:
                        //暂停
                        mDownloadButton.setCurrentText("继续");
                        mDownloadButton.setState(2);
                        mDownloadButton.setProgress(item.getProgress());
                        tvStatus.setText("已暂停");
                        break;
                    case 3:
                        //等待
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 4:
                        //开始
                        mDownloadButton.setCurrentText("暂停");
                        mDownloadButton.setState(1);
                        mDownloadButton.setProgress(item.getProgress());
                        tvStatus.setText(item.getSpeed());
                        break;
                    case 5:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 6:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                    case 7:
                        mDownloadButton.setCurrentText("下载");
                        mDownloadButton.setProgress(0f);
                        mDownloadButton.setState(1);
                        break;
                }

                mDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This switch mirrors runAction with some differences. -1 launches the
                        // installed package instead of downloading, 4 pauses instead of stopping,
                        // and 1 downloads again when the APK file is missing.
                        switch (item.getState()) {
                            case -1:
                                AppUtils.startApp(context, item.getPackage_name());
                                break;
                            case 0:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7: {
                                // Each package_url_param pair becomes a request header; if a key
                                // repeats, its last value wins.
                                Map<String, String> headers = new HashMap<>();
                                for (GameListBean2.DataBean.PackageUrlParamBean packageUrlParamBean : item.getPackage_url_param()) {
                                    headers.put(packageUrlParamBean.getKey(), packageUrlParamBean.getValue());
                                }

                                String path = "";

                                // The URL's last three characters choose the extension. A URL
                                // ending in apk is saved as Download/<name>.apk, and any other
                                // URL, for example one ending in zip or in a query string, is
                                // saved as Download/<name>.zip.
                                if (item.getPackage_url().substring(item.getPackage_url().length() - 3, item.getPackage_url().length()).equals("apk")) {
                                    path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".apk";
                                } else {
                                    path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".zip";
                                }

                                // isInDownloadDir rejects a path whose canonical form falls
                                // outside the external Download directory, for example a name that
                                // contains ../; the click then does nothing.
                                if (!isInDownloadDir(path)) {
                                    break;
                                }

                                Aria.download(context)
                                        .load(item.getPackage_url())
                                        .addHeaders(headers)
                                        .setExtendField(item.getId())
                                        .setDownloadPath(path)
                                        .start();
                                // The item JSON is saved under its id, the same value given as the
                                // extend field, so the next loadTasks can rebuild this row.
                                SpUtils.putString(context, item.getId(), new Gson().toJson(item));
                                break;
                            }
                            case 1:
                                // A finished row installs its APK when the file is present.
                                // Otherwise it downloads the file again with the same header,
                                // extension and directory rules as above.
                                if (!isInDownloadDir(Environment.getExternalStorageDirectory() + "/Download/" +
                                        item.getName() + ".apk")) {
                                    break;
                                }
                                if (FileUtils.isFileExists(Environment.getExternalStorageDirectory() + "/Download/" +
                                        item.getName() +
                                        ".apk")) {
                                    ApkInstaller.install(context, new File(
                                            Environment.getExternalStorageDirectory() + "/Download/" +
                                                    item.getName() +
                                                    ".apk"));
                                } else {
                                    Map<String, String> headers = new HashMap<>();
                                    for (GameListBean2.DataBean.PackageUrlParamBean packageUrlParamBean : item.getPackage_url_param()) {
                                        headers.put(packageUrlParamBean.getKey(), packageUrlParamBean.getValue());
                                    }

                                    String path = "";

                                    if (item.getPackage_url().substring(item.getPackage_url().length() - 3, item.getPackage_url().length()).equals("apk")) {
                                        path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".apk";
                                    } else {
                                        path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".zip";
                                    }

                                    if (!isInDownloadDir(path)) {
                                        break;
                                    }

                                    Aria.download(context)
                                            .load(item.getPackage_url())
                                            .addHeaders(headers)
                                            .setExtendField(item.getId())
                                            .setDownloadPath(path)
                                            .start();
                                    SpUtils.putString(context, item.getId(), new Gson().toJson(item));
                                }

                                break;
                            case 4:
                                // A running task is paused here, addressed by its URL, whereas
                                // runAction stops it.
                                Aria.download(context)
                                        .load(item.getPackage_url())
                                        .pause();
                                break;
                        }
                    }
                });
            }
        };

        recyclerCompleted.setLoadMoreEnabled(false);
        recyclerCompleted.setRefreshEnabled(false);
        recyclerCompleted.setLayoutManager(new LinearLayoutManager(context));
        recyclerCompleted.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) recyclerCompleted.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerCompleted.setAdapter(completedAdapter);
        recyclerCompleted.getLoadMoreFooterView().setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
        downloadListener = new MyApplication.TaskListener() {
            // Marks the row running (4) and sets the tag so the size line appears. Callbacks for
            // tasks that have no row in downingList return early.
            @Override
            public void onTaskStart(DownloadTask task) {
                Log.i("tasklog", "taskStart");
                Map<String, Integer> map = findIndexById(task.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                // When the id is found, map holds a single entry keyed by the extend field, so get
                // yields the row index.
                GameListBean2.DataBean item = downingList.get(map.get(task.getExtendField()));
                item.setState(4);
                item.setTag(true);
                downingAdapter.notifyItemChanged(map.get(task.getExtendField()));
            }

            @Override
            public void onTaskStart(String id) {
                Map<String, Integer> map = findIndexById(id);

                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean item = downingList.get(map.get(id));
                // A failed row keeps state 0 and any other row becomes paused (2). The pause-all
                // handler passes each stopped item's id to MyApplication.notifyTaskStart.
                item.setState(item.getState() == 0 ? 0 : 2);
                downingAdapter.notifyItemChanged(map.get(id));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Map<String, Integer> map = findIndexById(task.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean item = downingList.get(map.get(task.getExtendField()));
                item.setState(item.getState() == 0 ? 0 : 2);
                downingAdapter.notifyItemChanged(map.get(task.getExtendField()));
            }

            @Override
            public void onTaskStop(String id) {
                Map<String, Integer> map = findIndexById(id);
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean item = downingList.get(map.get(id));
                // Marks the row waiting (3) with the tag set, so it shows its size line and a
                // waiting label.
                item.setState(3);
                item.setTag(true);
                downingAdapter.notifyItemChanged(map.get(id));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                // Removes the cancelled row, refreshes the counter and hides the section once it
                // is empty. Completed rows are not affected, because findIndexById searches only
                // downingList.
                Map<String, Integer> map = findIndexById(task.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean item = downingList.get(map.get(task.getExtendField()));
                downingList.remove(item);
                downingAdapter.setData(downingList);
                downingAdapter.notifyDataSetChanged();
                tvCount.setText("(" + downingList.size() + ")");
                if (downingList.size() == 0) {
                    llDowning.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUnzipping(String id) {

            }

            @Override
            public void onTaskFail(final DownloadTask task) {
                Log.i("tasklog", "onTaskFail");
                // The failure update is posted to the main thread, since it changes list data and
                // rows shown by the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> map = findIndexById(task.getExtendField());
                        if (map.size() == 0) {
                            return;
                        }
                        // The row is set to 0 so it shows a retry label with its last progress,
                        // and the task is then paused by its key.
                        downingList.get(map.get(task.getExtendField())).setState(0);
                        downingAdapter.notifyItemChanged(map.get(task.getExtendField()));
                        Aria.download(Download_Activity.this)
                                .load(task.getKey())
                                .pause();
                    }
                });
            }

            @Override
            public void onTaskFail(String id) {
                // Rebuilds both lists from storage. Clearing first is required because loadTasks
                // only appends, so skipping it would duplicate every row.
                downingList.clear();
                completedList.clear();
                loadTasks();
                downingAdapter.notifyDataSetChanged();
                completedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Log.i("tasklog", "taskRunning");
                Log.i("tasklog", "getConvertCurrentProgress:" + task.getCurrentProgress());
                Map<String, Integer> map = findIndexById(task.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean item = downingList.get(map.get(task
                        .getExtendField()));
                long fileLength = task.getFileSize();
                long current = task.getCurrentProgress();
                // Progress is a whole percentage computed in long arithmetic before the cast. For
                // example, 250 of 1000 bytes gives 25. A zero file size gives 0 rather than
                // dividing by zero.
                int p = fileLength == 0 ? 0 : (int) (current * 100 / fileLength);
                item.setTag(true);
                item.setProgress(p);
                item.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                // The downloaded part goes through formatSize, which shows 0 for a negative value;
                // the total is formatted directly.
                item.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                item.setState(4);
                downingAdapter.notifyItemChanged(map.get(task.getExtendField()));
            }

            @Override
            public void onTaskRunning(String id) {
                downingList.clear();
                completedList.clear();
                loadTasks();
                downingAdapter.notifyDataSetChanged();
                completedAdapter.notifyDataSetChanged();

            }

            @Override
            public void onTaskComplete(final DownloadTask task) {
                // Posted to the main thread because it moves a row between the two adapters and
                // updates counters and section visibility.
                Download_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("tasklog", "onTaskComplete");
                        Map<String, Integer> map = findIndexById(task.getExtendField());
                        if (map.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean item = downingList.get(map.get(task
                                .getExtendField()));
                        // The same item object moves lists: it gets state 1, is removed from
                        // downingList and is inserted at position 0 of completedList, where its
                        // adapter offers install.
                        item.setState(1);
                        downingList.remove(item);
                        downingAdapter.setData(downingList);
                        downingAdapter.notifyDataSetChanged();
                        tvCount.setText("(" + downingList.size() + ")");
                        if (downingList.size() == 0) {
                            llDowning.setVisibility(View.GONE);
                        }
                        completedList.add(0, item);
                        completedAdapter.setData(completedList);
                        completedAdapter.notifyDataSetChanged();
                        // The completed section is shown again because showDeleteDialog hides it
                        // when that list empties.
                        llCompleted.setVisibility(View.VISIBLE);
                        tvCompletdCount.setText("(" + completedList.size() + ")");
                    }
                });

            }
        };

        // Registering with MyApplication routes task events to this listener; onDestroy removes
        // this same instance.
        MyApplication.getInstance().addListener(downloadListener);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Returns 0 for a negative byte count, otherwise the size formatted by Aria's CommonUtil.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        } else {
            return CommonUtil.formatFileSize(size);
        }
    }

    /**
     * Linear search of downingList by item id that returns a map with at most one entry. For rows
     * a, b, c and b's id it returns {id of b: 1}. An unknown id gives an empty map, which every
     * caller treats as no row. If ids repeat, only the first match is returned.
     */
    private Map<String, Integer> findIndexById(String id) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < downingList.size(); i++) {
            GameListBean2.DataBean item = downingList.get(i);
            if (item.getId().equals(id)) {
                map.put(id, i);
                return map;
            }
        }
        return map;
    }

    @OnClick({R.id.tv_switch, R.id.tv_install})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_switch:
                // The label text serves as the toggle state. When it reads the pause-all text, all
                // tasks are stopped, and each running or waiting row (4 or 3) is also stopped by
                // URL and reported through notifyTaskStart. Otherwise all tasks resume and the
                // label flips back.
                if (tvSwitch.getText().toString().equals("全部暂停")) {
                    Aria.download(context).stopAllTask();
                    for (GameListBean2.DataBean downingItem : downingList) {
                        if (downingItem.getState() == 4 || downingItem.getState() == 3) {
                            Aria.download(context).load(downingItem.getPackage_url()).stop();
                            MyApplication.getInstance().notifyTaskStart(downingItem.getId());
                        }
                    }
                    tvSwitch.setText("全部开始");
                } else {
                    tvSwitch.setText("全部暂停");
                    Aria.download(context).resumeAllTask();
                }

                break;
            case R.id.tv_install:
                // Install-all calls runAction for each completed row in state 1, which installs
                // the APK at Download/<name>.apk. Rows in state -1 are skipped.
                for (GameListBean2.DataBean item : completedList) {
                    if (item.getState() == 1) {
                        runAction(item);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds both lists from Aria's task list. Each entity's getStr value is the key for the
     * saved item JSON, and with taskStatus appended it is the key for the stored status, which
     * defaults to 5. Progress and size come from the entity.
     */
    private void loadTasks() {
        List<DownloadEntity> taskList = Aria.download(context).getTaskList();
        // A null task list is treated as empty, so the counters still read (0).
        List<DownloadEntity> entities = taskList == null ? new ArrayList<DownloadEntity>() : taskList;
        for (DownloadEntity entity : entities) {
            String json = SpUtils.getString(context, entity.getStr());
            GameListBean2.DataBean item = new Gson().fromJson(json, GameListBean2.DataBean.class);
            // Tasks with no saved item JSON produce null and are skipped, leaving them in Aria but
            // off both lists.
            if (item == null) continue;
            item.setState(SpUtils.getInt(context, entity.getStr() + "taskStatus", 5));
            long fileLength = entity.getFileSize();
            long current = entity.getCurrentProgress();
            int p = fileLength == 0 ? 0 : (int) (current * 100 / fileLength);
            item.setProgress(p);
            item.setDownloadSize(formatSize(entity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize
                    (entity.getFileSize()));
            item.setTag(true);
            // Stored status 1 sends the row to the completed list. It gets state -1 if the package
            // is already installed, or 1 if the downloaded file still exists.
            if (SpUtils.getInt(context, entity.getStr() + "taskStatus", 5) == 1) {
                if(AppUtils.isAppInstalled(context,item.getPackage_name())){
                    item.setState(-1);
                }else if (!FileUtils.isFileExists(entity.getDownloadPath())) {
                    // the finished file is gone, so the task is dropped
                    Aria.download(this)
                            .load(entity.getKey())
                            .cancel();
                    continue;
                } else {
                    item.setState(1);
                }

                    // Completed rows have the tag cleared. Every other stored status goes to the
                    // in-progress list with the tag still set.
                    item.setTag(false);
                    completedList.add(item);

            } else {
                downingList.add(item);
            }

        }

        // Sections are only ever shown here, never hidden, so a reload that empties a list leaves
        // its section visible.
        if (completedList.size() > 0) {
            llCompleted.setVisibility(View.VISIBLE);
        }

        if (downingList.size() > 0) {
            llDowning.setVisibility(View.VISIBLE);
        }

        tvCount.setText("(" + downingList.size() + ")");
        tvCompletdCount.setText("(" + completedList.size() + ")");
    }

    /**
     * Runs a row's main action by state. 0, 2, 5, 6, 7 and -1 start or resume the download into
     * the Download directory, 1 installs Download/<name>.apk, and 3 and 4 stop the task. Any other
     * state does nothing.
     */
    private void runAction(GameListBean2.DataBean item) {
        switch (item.getState()) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
            case -1: {
                Map<String, String> headers = new HashMap<>();
                for (GameListBean2.DataBean.PackageUrlParamBean packageUrlParamBean : item.getPackage_url_param()) {
                    headers.put(packageUrlParamBean.getKey(), packageUrlParamBean.getValue());
                }
                String path = "";
                // Same extension rule as the completed list: a URL ending in apk is saved as .apk,
                // anything else as .zip.
                if (item.getPackage_url().substring(item.getPackage_url().length() - 3, item.getPackage_url().length()).equals("apk")) {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".apk";
                } else {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + item.getName() + ".zip";
                }

                if (!isInDownloadDir(path)) {
                    break;
                }

                // The extend field carries the item id into every callback, and the JSON stored
                // under that id is what loadTasks reads on the next start.
                Aria.download(context)
                        .load(item.getPackage_url())
                        .addHeaders(headers)
                        .setExtendField(item.getId())
                        .setDownloadPath(path)
                        .start();
                SpUtils.putString(context, item.getId(), new Gson().toJson(item));
                break;
            }
            case 1:
                // The install path is checked against the Download directory before it is passed
                // to the installer.
                if (!isInDownloadDir(Environment.getExternalStorageDirectory() + "/Download/" +
                        item.getName() + ".apk")) {
                    break;
                }
                ApkInstaller.install(context, new File(Environment.getExternalStorageDirectory() + "/Download/" +
                        item.getName() + ".apk"));
                break;
            case 3:
            case 4:
                Aria.download(context)
                        .load(item.getPackage_url())
                        .stop();
                break;
        }
    }

    /**
     * Asks for confirmation, then cancels the task by URL. With deleteFile true, path is the
     * extension-less Download/<name>: the .apk and .zip variants are deleted if they exist inside
     * the Download directory, and the completed row and counter are updated here. With deleteFile
     * false, only the task is cancelled.
     */
    private void showDeleteDialog(final GameListBean2.DataBean item, final boolean deleteFile, final String path) {
        new MaterialDialog.Builder(context)
                .content("删除任务将同时删除已经下载的本地文件,\n确定删除？")
                .contentColor(Color.parseColor("#222222"))
                .positiveText("删除")
                .negativeText("取消")
                .positiveColor(Color.parseColor("#00a2ed"))
                .negativeColor(Color.parseColor("#00a2ed"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (deleteFile) {
                            if (FileUtils.isFileExists(path + ".apk") && isInDownloadDir(path + ".apk")) {
                                FileUtils.delete(new File(path + ".apk"));
                            }
                            if (FileUtils.isFileExists(path + ".zip") && isInDownloadDir(path + ".zip")) {
                                FileUtils.delete(new File(path + ".zip"));
                            }
                            Aria.download(context).load(item.getPackage_url()).cancel();
                            completedList.remove(item);
                            completedAdapter.setData(completedList);
                            completedAdapter.notifyDataSetChanged();
                            tvCompletdCount.setText("(" + completedList.size() + ")");
                            if (completedList.size() == 0) {
                                llCompleted.setVisibility(View.GONE);
                            }
                        } else {
                            Aria.download(context).load(item.getPackage_url()).cancel();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    }
                }).show();

    }

    /**
     * Resolves both paths canonically, which collapses .. segments and symlinks, then requires the
     * target to start with the Download directory plus a separator. So <storage>/Download/a.apk
     * passes, while the Download directory itself and <storage>/Downloads/a.apk fail. An
     * IOException counts as outside.
     */
    private static boolean isInDownloadDir(String path) {
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "Download").getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops MyApplication from calling into this destroyed activity's
        // lists and views.
        MyApplication.getInstance().removeListener(downloadListener);
    }
}
