/*
 * Shows one game, chosen by the "gameId" intent extra, with its details and a download button, and
 * a two-page pager for details and comments. loadGameDetail fetches JSON through ServerApi, stores
 * it in gameDetail, fills the header views and works out the button's state from Aria's existing
 * task for that game. Button clicks go to handleDownloadClick, which uses the integer in
 * gameDetail.getState() to start, stop, install or open the game. The app-wide TaskListener moves
 * that same state as Aria reports progress. Both paths match tasks to this game through the extend
 * field, which is set to the game id when a download starts. onDestroy removes the listener and
 * the RxBus subscription that updates the comment count.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amqr.loadhelplib.LoadHelper;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.google.gson.Gson;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.DetailPagerAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.bus.ValueHolder;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameDetail_Bean;
import com.renvidor.gamebox.modle.Share_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.widget.DownloadProgressButton;
import com.renvidor.gamebox.widget.NoScrollViewPage;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import sharesdk.onekeyshare.ShareLauncher;

public class GameDetail_Activity extends BaseActivity {
    @Bind(R.id.iv_addcomment)
    ImageView ivAddcomment;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_gamename)
    TextView tvGamename;
    @Bind(R.id.tv_gametype)
    TextView tvGametype;
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.tv_lable)
    TextView tvLable;
    @Bind(R.id.tv_lable2)
    TextView tvLable2;
    @Bind(R.id.tv_lable3)
    TextView tvLable3;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    @Bind(R.id.ll_parent)
    CoordinatorLayout llParent;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.vp)
    NoScrollViewPage vp;

    /**
     * Holds the RxBus subscription created in initListeners; onDestroy disposes it.
     */
    CompositeDisposable disposables;
    String gameId;
    @Bind(R.id.btn_download)
    DownloadProgressButton btnDownload;
    /**
     * The shared state machine for the button. Values set in this class: -1 installed, 0 failed, 1
     * download finished, 2 stopped, 3 waiting, 4 running, 7 cancelled, 8 unzipping; 5 is the
     * default read from SpUtils.
     */
    GameDetail_Bean.DataBean gameDetail;
    /**
     * Kept in a field so that onDestroy can remove this exact instance from MyApplication.
     */
    MyApplication.TaskListener downloadListener;
    @Bind(R.id.tv_commentCount)
    TextView tvCommentCount;
    /**
     * Receives gameId when it is built, so each page can load data for the same game.
     */
    DetailPagerAdapter pagerAdapter;

    /**
     * 更新评论数量
     */
    public void updateCommentCount(int commentCount) {
        // A count of zero hides the badge instead of showing "0". The null checks cover the case
        // where the fields were cleared by unbind while RxBus still delivers values.
        if (commentCount == 0) {
            if (tvCommentCount == null) {
                return;
            }
            tvCommentCount.setVisibility(View.GONE);
        } else {
            if (tvCommentCount == null) {
                return;
            }
            tvCommentCount.setVisibility(View.VISIBLE);
            tvCommentCount.setText("" + commentCount);
        }
    }

    @Override
    protected void initViews() {

        // The loading, empty and error states are drawn over llParent; loadGameDetail switches
        // between them.
        loadHelper = new LoadHelper(llParent);

        // loadData and the retry handlers read this field, so it must be set before the first
        // load.
        gameId = getIntent().getStringExtra("gameId");

        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), gameId);
        vp.setAdapter(pagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail_;
    }

    /**
     * Handles the views wired in the binder. tv_detail and ll_comment switch pages and also swap
     * which action control is visible.
     */
    @OnClick({R.id.tv_detail, R.id.ll_comment, R.id.iv_addcomment, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_addcomment: {
                // An empty stored token counts as not logged in, and the comment screen is not
                // opened.
                String token = SpUtils.getString(context, "token");
                if (token.equals("")) {
                    ToastUtils.showToast("请先登录");
                } else {
                    // Sends the game's name and id, and blank "id" and "uid" extras, to the
                    // comment editor. It is started for a result with request code 100.
                    Intent intent = new Intent(context, PublishComment_Activity.class);
                    intent.putExtra("title", gameDetail.getName()).putExtra("gameId", gameId).putExtra("id", "").putExtra("uid", "");
                    startActivityForResult(intent, 100);
                }
                break;
            }
            case R.id.iv_right:
                share(context, "share_config", false);
                break;
            case R.id.ll_comment:
                // Comment page: its tab text takes the highlight colour, page 1 is shown without
                // animation, the add-comment icon appears and the download button is hidden.
                tvDetail.setTextColor(Color.parseColor("#888888"));
                tvComment.setTextColor(Color.parseColor("#30d197"));
                vp.setCurrentItem(1, false);
                ivAddcomment.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.GONE);
                break;
            case R.id.tv_detail:
                // Details page: the reverse of the comment tab. Page 0 is shown and the download
                // button comes back in place of the add-comment icon.
                tvDetail.setTextColor(Color.parseColor("#30d197"));
                tvComment.setTextColor(Color.parseColor("#888888"));
                vp.setCurrentItem(0, false);
                ivAddcomment.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取gameid对应的游戏详情
     */
    private void loadGameDetail(final Context context, String gameId, boolean encrypt) {
        // Each call shows the loading state again, so retries from the empty or error views
        // restart the same flow.
        loadHelper.showLoading("");
        ServerApi.getGameDetail(context, gameId, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                // A null bean or null data means there is nothing to show, and the else branch
                // offers the empty-state retry.
                GameDetail_Bean gameDetailBean = new Gson().fromJson(result, GameDetail_Bean.class);
                if (gameDetailBean != null && gameDetailBean.getData() != null) {
                    gameDetail = gameDetailBean.getData();
                    // gameDetail is already stored at this point, but the views are untouched if
                    // ivIcon has been cleared by unbind.
                    if (ivIcon == null) {
                        return;
                    }
                    // Keeps the raw response so that onSaveInstanceState can save it.
                    resultJson = result;
                    loadHelper.showContent();
                    MyApplication.getInstance().getImageLoader().displayImage(gameDetail.getIcon(), ivIcon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                    tvGamename.setText(gameDetail.getName());
                    tvLanguage.setText("" + gameDetail.getLanguage());
                    // All three tag labels are hidden first, so a reload that returns fewer tags
                    // leaves no old labels showing.
                    tvLable.setVisibility(View.GONE);
                    tvLable2.setVisibility(View.GONE);
                    tvLable3.setVisibility(View.GONE);
                    // Only the first three tags get a label: indices 0 to 2 map to tvLable,
                    // tvLable2 and tvLable3, and any later tags are ignored.
                    if (gameDetail.getGame_tag() != null && gameDetail.getGame_tag().size() > 0) {
                        List<GameDetail_Bean.DataBean.GameTagBean> game_tag = gameDetail.getGame_tag();
                        for (int i = 0; i < game_tag.size(); i++) {
                            GameDetail_Bean.DataBean.GameTagBean tagBean = game_tag.get(i);
                            if (i == 0) {
                                tvLable.setVisibility(View.VISIBLE);
                                tvLable.setText(tagBean.getTitle());
                                setTagColor(tvLable, tagBean.getColor_1());
                            } else if (i == 1) {
                                tvLable2.setVisibility(View.VISIBLE);
                                tvLable2.setText(tagBean.getTitle());
                                setTagColor(tvLable2, tagBean.getColor_1());
                            } else if (i == 2) {
                                tvLable3.setVisibility(View.VISIBLE);
                                tvLable3.setText(tagBean.getTitle());
                                setTagColor(tvLable3, tagBean.getColor_1());
                            }
                        }
                    }
                    tvGametype.setText(gameDetail.getType_title());
                    tvHot.setText(gameDetail.getDownload_num_total() + "人在玩");
                    // Rebuilds the button state from downloads Aria already knows about. A null
                    // list is treated as empty so the loop can run.
                    List<DownloadEntity> taskList = Aria.download(context).getTaskList();
                    if (taskList == null) {
                        taskList = new ArrayList<>();
                    }
                    for (DownloadEntity task : taskList) {
                        // Tasks are matched by their str value against the game id as a string.
                        // This is the same value handleDownloadClick stores with setExtendField.
                        if (task.getStr().equals("" + gameDetail.getId())) {
                            Log.i("GameDetail", "1");
                            // An installed package takes priority: whatever the download says,
                            // state -1 makes the button offer to open the app.
                            if (AppUtils.isAppInstalled(context, gameDetail.getPackage_name())) {
                                Log.i("GameDetail", "2:" + gameDetail.getPackage_name());
                                gameDetail.setState(-1);
                            } else {
                                // If the task's file is gone from disk, the task is cancelled and
                                // skipped. tag stays unset, so the button falls back to the
                                // fresh-download label.
                                if (!FileUtils.isFileExists(task.getDownloadPath())) { //文件不存在
                                    Log.i("GameDetail", "4");
                                    Aria.download(context).load(task.getKey()).cancel();
                                    continue;
                                } else {
                                    Log.i("GameDetail", "3");
                                    // Restores the last saved status under the key id +
                                    // "taskStatus", for example "42taskStatus" for id 42. The
                                    // default 5 shows a plain download label.
                                    gameDetail.setState(SpUtils.getInt(context, task.getStr() + "taskStatus", 5));
                                    long fileSize = task.getFileSize();
                                    long currentProgress = task.getCurrentProgress();
                                    // Multiplying before dividing keeps the long result exact. For
                                    // example 500000 * 100 / 2000000 = 25. A size of 0 gives 0
                                    // instead of a division by zero.
                                    int i = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                                    gameDetail.setProgress(i);
                                }
                            }
                            // tag marks that a task was found for this game, and it decides which
                            // branch below sets the button.
                            gameDetail.setTag(true);
                        }
                    }

                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setShowBorder(true);
                    btnDownload.setButtonRadius(10.0F);
                    // With a task, the state picks the label and button mode: mode 2 is used for
                    // failed (0) and stopped (2), which keep their progress, and mode 1 for the
                    // rest. States 3 and 8 leave the bar's progress as it was. An unknown state
                    // leaves the button unchanged.
                    boolean tag = gameDetail.isTag();
                    if (tag) {
                        int state = gameDetail.getState();
                        switch (state) {
                            case 5:
                                btnDownload.setCurrentText("下载");
                                btnDownload.setProgress(0);
                                btnDownload.setState(1);
                                break;
                            case 7:
                                btnDownload.setCurrentText("下载");
                                btnDownload.setProgress(0);
                                btnDownload.setState(1);
                                break;
                            case 8:
                                btnDownload.setCurrentText("解压中");
                                btnDownload.setState(1);
                                btnDownload.setProgress(0);
                                break;
                            case 6:
                                btnDownload.setCurrentText("下载");
                                btnDownload.setProgress(0);
                                btnDownload.setState(1);
                                break;
                            case 3:
                                btnDownload.setCurrentText("等待");
                                btnDownload.setState(1);
                                break;
                            case 4:
                                btnDownload.setCurrentText("暂停");
                                btnDownload.setState(1);
                                btnDownload.setProgress(gameDetail.getProgress());
                                break;
                            case -1:
                                btnDownload.setCurrentText("打开");
                                btnDownload.setState(1);
                                btnDownload.setProgress(0);
                                break;
                            case 0:
                                btnDownload.setCurrentText("重试");
                                btnDownload.setState(2);
                                btnDownload.setProgress(gameDetail.getProgress());
                                break;
                            case 2:
                                btnDownload.setCurrentText("继续");
                                btnDownload.setState(2);
                                btnDownload.setProgress(gameDetail.getProgress());
                                break;
                            case 1:
                                btnDownload.setCurrentText("安装");
                                btnDownload.setState(1);
                                btnDownload.setProgress(0);
                                break;
                        }
                    } else {
                        // No task for this game: the label shows the package size in MB and the
                        // button goes to mode 0.
                        btnDownload.setCurrentText("下载(" + gameDetail.getPackage_size() + " MB)");
                        btnDownload.setState(0);
                    }
                } else {
                    // Valid JSON with no data shows the empty view, whose click reloads using the
                    // activity's current gameId.
                    if (loadHelper != null)
                        loadHelper.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGameDetail(context, GameDetail_Activity.this.gameId, false);
                            }
                        });
                    return;
                }
            }

            @Override
            public void onFailure(String errorString) {
                Log.i("GameDetail", "onFailure:" + errorString);
                // Network failures and server errors both show the error view with the same reload
                // action.
                if (loadHelper != null)
                    loadHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGameDetail(context, GameDetail_Activity.this.gameId, false);
                        }
                    });
            }

            @Override
            public void onServerError(String errorString) {
                Log.i("GameDetail", "onFailure:" + errorString);
                if (loadHelper != null)
                    loadHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGameDetail(context, GameDetail_Activity.this.gameId, false);
                        }
                    });
            }
        });
    }

    private void setTagColor(TextView textView, String color_1) {
        // mutate() gives this label its own drawable state. Without it, recolouring one label
        // could change other views that use the same background resource. The background must be a
        // GradientDrawable, and color_1 must be a colour string that Color.parseColor accepts.
        GradientDrawable background = (GradientDrawable) textView.getBackground().mutate();
        background.setColor(Color.parseColor(color_1));
    }

    @Override
    protected void initListeners() {
        // Created before subscribing, because onSubscribe adds the subscription to it straight
        // away.
        disposables = new CompositeDisposable();
        // Comment-count updates sent elsewhere on RxBus as a ValueHolder arrive here and go to
        // updateCommentCount.
        RxBus.getInstance().toObservable(ValueHolder.class).subscribe(new Observer<ValueHolder>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(@NonNull ValueHolder value) {
                updateCommentCount(value.getValue());
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, only state 1 (install a finished file) and state -1 (open the
                // installed app) go ahead, since neither needs to download.
                if (!NetworkUtils.isNetworkAvailable(context) && gameDetail.getState() != 1 && gameDetail.getState() != -1) {
                    ToastUtils.showCenterToast("请检查网络连接");
                    return;
                }
                // Off Wi-Fi, anything that may start a transfer first asks the user to confirm.
                // State 4 is exempt because a click in that state stops the task.
                if (!NetworkUtils.isWifiConnected(context) && gameDetail.getState() != 1 && gameDetail.getState() != -1 && gameDetail.getState() != 4) {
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
                                    // Passes the field itself, so handleDownloadClick reads and
                                    // writes the same object that the listener callbacks update.
                                    handleDownloadClick(gameDetail);
                                }
                            }).show();
                } else {
                    handleDownloadClick(gameDetail);
                }
            }
        });

        // Receives download events from MyApplication for every task. Each callback compares the
        // task's extend field, or the key it is given, with this game's id and ignores events for
        // other games.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskFail(final DownloadTask task) {
                // The failure callback posts its work to the UI thread before it touches the
                // button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gameDetail == null) {
                            return;
                        }
                        // Sets state 0 before pausing, so the stop event that may follow keeps the
                        // retry label (see onTaskStop).
                        if (task.getExtendField().equals("" + gameDetail.getId())) {
                            gameDetail.setState(0);
                            btnDownload.setCurrentText("重试");
                            btnDownload.setState(2);
                            Aria.download(context).load(task.getKey()).pause();
                        }
                    }
                });
            }

            @Override
            public void onTaskFail(String gameId) {
                // Events that carry only a game id reload the whole detail, and the button is
                // rebuilt from Aria's task list.
                loadGameDetail(context, GameDetail_Activity.this.gameId, false);
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                if (gameDetail == null) {
                    return;
                }
                // Running sets state 4, and the next click on the button stops the task.
                if (task.getExtendField().equals("" + gameDetail.getId())) {
                    gameDetail.setState(4);
                    gameDetail.setTag(true);
                    long fileSize = task.getFileSize();
                    long currentProgress = task.getCurrentProgress();
                    // Uses the same percentage as in loadGameDetail, and a size of 0 gives 0.
                    int i = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                    gameDetail.setTag(true);
                    gameDetail.setProgress(i);
                    btnDownload.setCurrentText("下载中");
                    btnDownload.setState(1);
                    btnDownload.setProgress(gameDetail.getProgress());
                }
            }

            /**
             * 下载暂停
             */
            @Override
            public void onTaskStop(DownloadTask task) {
                if (gameDetail == null) {
                    return;
                }
                if (task.getExtendField().equals("" + gameDetail.getId())) {
                    // A stop right after a failure keeps state 0 and "重试"; any other stop becomes
                    // state 2, "继续". Both keep the progress reached so far.
                    if (gameDetail.getState() == 0) {
                        gameDetail.setState(0);
                        btnDownload.setCurrentText("重试");
                    } else {
                        gameDetail.setState(2);
                        btnDownload.setCurrentText("继续");
                    }
                    btnDownload.setState(2);
                    btnDownload.setProgress(gameDetail.getProgress());
                }
            }

            @Override
            public void onTaskStart(String key) {
                if (gameDetail == null) {
                    return;
                }
                // Handles a start that arrives with only a key the same way as a stop: the failed
                // state is kept, otherwise the task is marked stopped.
                if (key.equals("" + gameDetail.getId())) {
                    if (gameDetail.getState() == 0) {
                        gameDetail.setState(0);
                        btnDownload.setCurrentText("重试");
                    } else {
                        gameDetail.setState(2);
                        btnDownload.setCurrentText("继续");
                    }
                    btnDownload.setState(2);
                    btnDownload.setProgress(gameDetail.getProgress());
                }
            }

            @Override
            public void onTaskRunning(String key) {
                // Reloads using the gameId field, like the other reload callbacks.
                loadGameDetail(context, gameId, false);
            }

            @Override
            public void onTaskStart(DownloadTask task) {
                if (gameDetail == null) {
                    return;
                }
                // A real start marks the task running (4) and resets the bar to 0 until the first
                // running event reports progress.
                if (task.getExtendField().equals("" + gameDetail.getId())) {
                    gameDetail.setState(4);
                    gameDetail.setTag(true);
                    btnDownload.setCurrentText("下载");
                    btnDownload.setProgress(0);
                    btnDownload.setState(1);
                }
            }

            @Override
            public void onTaskStop(String key) {
                if (gameDetail == null) {
                    return;
                }
                if (key.equals("" + gameDetail.getId())) {
                    // A stop that carries only a key is shown as waiting (3); clicking in that
                    // state stops the task.
                    gameDetail.setState(3);
                    btnDownload.setCurrentText("等待");
                    btnDownload.setState(1);
                }
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                if (gameDetail == null) {
                    return;
                }
                if (task.getExtendField().equals("" + gameDetail.getId())) {
                    // Cancelling clears tag and sets state 7, and the next click starts a fresh
                    // download.
                    gameDetail.setState(7);
                    gameDetail.setTag(false);
                    btnDownload.setCurrentText("下载");
                    btnDownload.setProgress(0);
                    btnDownload.setState(1);
                }
            }

            @Override
            public void onTaskComplete(final DownloadTask task) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gameDetail == null) {
                            return;
                        }
                        if (task.getExtendField().equals("" + gameDetail.getId())) {
                            // Completion sets state 1, and the next click installs the file or
                            // starts the download again if the file is missing.
                            gameDetail.setState(1);
                            btnDownload.setCurrentText("安装");
                            btnDownload.setState(1);
                            btnDownload.setProgress(0);
                        }
                    }
                });
            }

            @Override
            public void onUnzipping(String key) {
                if (gameDetail == null) {
                    return;
                }
                if (key.equals("" + gameDetail.getId())) {
                    // In state 8 a click on the button does nothing until another event changes
                    // the state.
                    gameDetail.setState(8);
                    btnDownload.setCurrentText("解压中");
                    btnDownload.setState(1);
                }
            }
        };
        // Registered for the activity's lifetime; onDestroy removes it with the same reference.
        MyApplication.getInstance().addListener(downloadListener);
    }

    @Override
    protected void loadData() {
        // Loads the detail for gameId unencrypted; the retries use the same arguments.
        loadGameDetail(context, gameId, false);
    }

    /**
     * 分享
     */
    private void share(final Context context, String key, boolean encrypt) {
        // Fetches the share text for the given config key. Only the game_detail section of the
        // response is used.
        ServerApi.getConfig(context, key, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                Share_Bean shareBean = new Gson().fromJson(result, Share_Bean.class);
                // A missing layer anywhere in the response gives a failure toast, and no share
                // sheet opens.
                if (shareBean == null || shareBean.getData() == null || shareBean.getData().getGame_detail() == null) {
                    ToastUtils.showToast("分享失败");
                    return;
                }
                ShareLauncher shareLauncher = new ShareLauncher(new ShareLauncher.ShareCallback() {
                    @Override
                    public void onSuccess(String platform) {
                        ToastUtils.showToast("分享成功");
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast("分享失败");
                    }
                });
                Share_Bean.DataBean.GameDetailBean game_detail = shareBean.getData().getGame_detail();
                // Uses the first icon URL if there is one, otherwise an empty string.
                String icon = "";
                if (game_detail.getIcon() != null && game_detail.getIcon().size() > 0) {
                    icon = game_detail.getIcon().get(0);
                }
                shareLauncher.share(context, null, true, game_detail.getLink(), game_detail.getTitle(), icon, game_detail.getContent());
            }

            @Override
            public void onFailure(String errorString) {
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onServerError(String errorString) {
                // The server error body is read as JSON and its "info" text is shown. If parsing
                // fails, nothing is shown.
                try {
                    ToastUtils.showToast(new JSONObject(errorString).getString("info"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Raw JSON from the last load that was shown on screen; it is empty until then.
     */
    public String resultJson = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "resultJosn" must be spelled the same way in onCreate, or the restored value
        // would come back null.
        outState.putString("gameId", gameId);
        outState.putString("resultJosn", resultJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation these saved values replace the defaults. They are set after super.onCreate
        // returns.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getString("gameId");
            resultJson = savedInstanceState.getString("resultJosn");
        }
    }

    /**
     * 点击下载状态改变
     */
    private void handleDownloadClick(GameDetail_Bean.DataBean gameDetail) {
        HashMap<String, String> urlParam;
        String path;
        // The state comes from the field. The parameter only supplies the URL, name, id and
        // headers, and the two are the same object when this is called from the button listener.
        switch (this.gameDetail.getState()) {
            case 0:
            case 5:
                urlParam = new HashMap<>();
                // Each package_url_param becomes a request header. If a key repeats, the later
                // value replaces the earlier one.
                for (GameDetail_Bean.DataBean.PackageUrlParamBean paramBean : gameDetail.getPackage_url_param()) {
                    urlParam.put(paramBean.getKey(), paramBean.getValue());
                }
                // The file type comes from the URL's last three characters: "…/game.apk" gives an
                // .apk path, and any other ending gives .zip.
                path = gameDetail.getPackage_url().substring(gameDetail.getPackage_url().length() - 3, gameDetail.getPackage_url().length());
                if (path.equals("apk")) {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".apk";
                } else {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".zip";
                }
                // The game id goes into the extend field so that listener callbacks and
                // loadGameDetail can find this game's task again.
                Aria.download(context).load(gameDetail.getPackage_url()).addHeaders(urlParam).setExtendField("" + gameDetail.getId()).setDownloadPath(path).start();
                // Saves a JSON snapshot of the detail under the game id as its key.
                SpUtils.putString(context, gameDetail.getId() + "", new Gson().toJson(gameDetail));
                break;
            case 7:
                urlParam = new HashMap<>();
                for (GameDetail_Bean.DataBean.PackageUrlParamBean paramBean : gameDetail.getPackage_url_param()) {
                    urlParam.put(paramBean.getKey(), paramBean.getValue());
                }
                path = gameDetail.getPackage_url().substring(gameDetail.getPackage_url().length() - 3, gameDetail.getPackage_url().length());
                if (path.equals("apk")) {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".apk";
                } else {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".zip";
                }
                Aria.download(context).load(gameDetail.getPackage_url()).addHeaders(urlParam).setExtendField("" + gameDetail.getId()).setDownloadPath(path).start();
                SpUtils.putString(context, gameDetail.getId() + "", new Gson().toJson(gameDetail));
                break;
            case 6:
                urlParam = new HashMap<>();
                for (GameDetail_Bean.DataBean.PackageUrlParamBean paramBean : gameDetail.getPackage_url_param()) {
                    urlParam.put(paramBean.getKey(), paramBean.getValue());
                }
                path = gameDetail.getPackage_url().substring(gameDetail.getPackage_url().length() - 3, gameDetail.getPackage_url().length());
                if (path.equals("apk")) {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".apk";
                } else {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".zip";
                }
                Aria.download(context).load(gameDetail.getPackage_url()).addHeaders(urlParam).setExtendField("" + gameDetail.getId()).setDownloadPath(path).start();
                SpUtils.putString(context, gameDetail.getId() + "", new Gson().toJson(gameDetail));
                break;
            case 2:
                urlParam = new HashMap<>();
                for (GameDetail_Bean.DataBean.PackageUrlParamBean paramBean : gameDetail.getPackage_url_param()) {
                    urlParam.put(paramBean.getKey(), paramBean.getValue());
                }
                path = gameDetail.getPackage_url().substring(gameDetail.getPackage_url().length() - 3, gameDetail.getPackage_url().length());
                if (path.equals("apk")) {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".apk";
                } else {
                    path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName())  + ".zip";
                }
                Aria.download(context).load(gameDetail.getPackage_url()).addHeaders(urlParam).setExtendField("" + gameDetail.getId()).setDownloadPath(path).start();
                SpUtils.putString(context, gameDetail.getId() + "", new Gson().toJson(gameDetail));
                break;
            case 1:
                // Looks only for the .apk file, so a package saved as .zip is downloaded again.
                path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName()) + ".apk";
                if (FileUtils.isFileExists(path)) {
                    ApkInstaller.install(context, new File(path));
                } else {
                    urlParam = new HashMap<>();
                    for (GameDetail_Bean.DataBean.PackageUrlParamBean paramBean : gameDetail.getPackage_url_param()) {
                        urlParam.put(paramBean.getKey(), paramBean.getValue());
                    }
                    path = gameDetail.getPackage_url().substring(gameDetail.getPackage_url().length() - 3, gameDetail.getPackage_url().length());
                    if (path.equals("apk")) {
                        path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName()) + ".apk";
                    } else {
                        path = Environment.getExternalStorageDirectory() + "/Download/" + toFileName(gameDetail.getName()) + ".zip";
                    }
                    Aria.download(context).load(gameDetail.getPackage_url()).addHeaders(urlParam).setExtendField("" + gameDetail.getId()).setDownloadPath(path).start();
                    SpUtils.putString(context, gameDetail.getId() + "", new Gson().toJson(gameDetail));
                }
                break;
            // Waiting or running: a click stops the task with this package URL.
            case 3:
            case 4:
                Aria.download(context).load(gameDetail.getPackage_url()).stop();
                break;
            // Launches the installed app by package name.
            case -1:
                AppUtils.startApp(context, gameDetail.getPackage_name());
                break;
            case 8: //解压中
                break;

        }
    }

    private static String toFileName(String name) {
        // Replaces both slash types with '_' so the name cannot create folders: "A/B" becomes
        // "A_B". A null name becomes "null".
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus delivery and download callbacks after the activity is destroyed.
        RxBus.dispose(disposables);
        MyApplication.getInstance().removeListener(downloadListener);
    }
}
