/*
 * Shows a paged list of games of one type, lets the user switch type and sort order, and drives
 * each row's download button through the Aria download engine. initViews builds the type dropdown
 * and the row adapter, initListeners wires refresh, paging and a TaskListener registered with
 * MyApplication, and loadData fetches the first page. loadGames replaces or extends gameList, and
 * updateGameList then merges stored download tasks into each game before redrawing. Download
 * callbacks find a row by game id, change that game's state, progress and text, and redraw only
 * that row; the state number then picks the button label in convert.
 */
package com.renvidor.gamebox.activity;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.renvidor.gamebox.adapter.GameTypeAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.modle.GameType_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.widget2.DropdownPopup;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListOfType_Activity extends BaseActivity {


    @Bind(R.id.rl_back2)
    RelativeLayout rlBack2;
    @Bind(R.id.rl_sort)
    RelativeLayout rlSort;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.tv_gametype)
    TextView tvGametype;
    @Bind(R.id.rl_gameSelect)
    RelativeLayout rlGameSelect;
    private GameListAdapter gameListAdapter;

    /**
     * Shared by the adapter, the download callbacks and loadGames. loadGames may swap in a new
     * list object, so updateGameList hands the adapter the current list again before redrawing.
     */
    List<GameListBean2.DataBean> gameList = new ArrayList<>();
    String gameType = "";
    String gameTypeName = "";
    String gameTypeJson = "";
    List<GameType_Bean.DataBean> gameTypes = new ArrayList<>();
    ListView typeListView;
    GameTypeAdapter typeAdapter;
    MyApplication.TaskListener taskListener;
    /**
     * Last requested page, starting at 1 with 15 games per page. It is reset to 1 whenever type,
     * sort or refresh restarts the list, and stepped back when a load-more request fails.
     */
    int page = 1;
    /**
     * Sort code sent to the server. The time button sends "5" and the hot button sends "4", so the
     * default matches the time button.
     */
    String sortType = "5";
    LoadMoreFooterView footerView;
    private DropdownPopup dropdownPopup;
    private WindowManager windowManager;

    /**
     * A negative byte count prints as "0"; any other value is formatted by Aria's CommonUtil.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(size);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_list_of_type_;
    }

    @Override
    protected void initViews() {
        // The type list arrives in the intent as JSON text and feeds the dropdown; gameType and
        // gameTypeName give the starting selection.
        gameTypeJson = getIntent().getStringExtra("gameTypeJson");
        gameType = getIntent().getStringExtra("gameType");
        gameTypeName = getIntent().getStringExtra("gameTypeName");
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // gameTypeJson must hold a GameType_Bean object. Its data list backs both the type adapter
        // and the position lookup in the item click below.
        gameTypes = new Gson().fromJson(gameTypeJson, GameType_Bean.class).getData();
        typeAdapter = new GameTypeAdapter(context, gameTypes);

        typeListView = new ListView(context);
        typeListView.setBackgroundColor(Color.parseColor("#ffffff"));
        typeListView.setAdapter(typeAdapter);
        typeListView.setDivider(null);
        // Choosing a type keeps the current sort, starts again from page 1, replaces the list, and
        // then closes the popup.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameType_Bean.DataBean typeBean = gameTypes.get(position);
                tvGametype.setText(typeBean.getTitle());
                gameType = typeBean.getId();
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                page = 1;
                loadGames(context, gameType, sortType, page + "", "15", false, false, false);
                dropdownPopup.dismiss();
            }
        });
        // The popup wraps the type list at full width and content height. onViewClicked changes
        // its height to MATCH_PARENT each time it is shown.
        dropdownPopup = new DropdownPopup(typeListView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dropdownPopup.setDismissListener(new DropdownPopup.DismissCallback() {
            @Override
            public void onDismissed(DropdownPopup popup) {
            }
        });
        tvGametype.setText(gameTypeName);


        // Rows are bound from gameList by position. Each game shows either only a banner image or
        // the full row with icon, tags, size text and download button.
        gameListAdapter = new GameListAdapter<GameListBean2.DataBean>(context, R.layout.item_activity_main, gameList) {

            @Override
            public void convert(CommonViewHolder holder, final int position) {
                final GameListBean2.DataBean game = gameList.get(position);
                ImageView iv_banner = (ImageView) holder.getView(R.id.iv_banner);
                RelativeLayout rl_list = (RelativeLayout) holder.getView(R.id.rl_list);
                // Only is_ad_show equal to "1" takes the banner branch at the end; every other
                // value takes this branch.
                if (!game.getIs_ad_show().equals("1")) {//不是广告游戏
                    rl_list.setVisibility(View.VISIBLE);
                    iv_banner.setVisibility(View.GONE);
                    ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                    MyApplication.getInstance().getImageLoader().displayImage(game.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                    holder.setText(R.id.tv_name, game.getName());
                    TextView tv_lable = (TextView) holder.getView(R.id.tv_lable);
                    TextView tv_lable2 = (TextView) holder.getView(R.id.tv_lable2);
                    TextView tv_lable3 = (TextView) holder.getView(R.id.tv_lable3);
                    // All three tag views are hidden first because row views are reused; only the
                    // tags this game has are shown again.
                    tv_lable.setVisibility(View.GONE);
                    tv_lable2.setVisibility(View.GONE);
                    tv_lable3.setVisibility(View.GONE);
                    if (game.getGame_tag() != null && game.getGame_tag().size() > 0) {
                        List<GameListBean2.DataBean.GameTagBean> game_tag = game.getGame_tag();
                        // Only the first three tags get a view; tags at index 3 and beyond are
                        // skipped.
                        for (int i = 0; i < game_tag.size(); i++) {
                            GameListBean2.DataBean.GameTagBean gameTagBean = game_tag.get(i);
                            if (i == 0) {
                                tv_lable.setVisibility(View.VISIBLE);
                                tv_lable.setText(gameTagBean.getTitle());
                                setTagColor(tv_lable, gameTagBean.getColor_1());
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


                    TextView tv_status = (TextView) holder.getView(R.id.tv_status);

                    String typeText = "";
                    // isTag is set by the download callbacks and by updateGameList once a download
                    // exists. In that case the row shows the downloaded and total sizes joined by
                    // a slash; otherwise it shows type and package size, for example "RPG | 120M".
                    if (game.isTag()) {
                        tv_status.setVisibility(View.VISIBLE);
                        typeText = game.getDownloadSize();
                    } else {
                        tv_status.setVisibility(View.INVISIBLE);
                        typeText = game.getType_title() + " | " + game.getPackage_size() + "M";
                    }
                    holder.setText(R.id.tv_type, typeText);

                    final DownloadProgressButton btn_download = (DownloadProgressButton) holder.getView(R.id.btn_download);
                    btn_download.setShowBorder(true);
                    btn_download.setButtonRadius(10);
                    // The state number picks the button label and progress. Per the inline notes,
                    // -1 is installed, 0 failed, 1 finished, 2 stopped, 3 waiting, 4 running, and
                    // 5 to 7 not installed. A state with no case, such as the 8 set while
                    // unzipping, leaves the button as it was last drawn on this reused view.
                    switch (game.getState()) {
                        case -1://游戏已安装
                            btn_download.setCurrentText("打开");
                            btn_download.setState(1);
                            btn_download.setProgress(0);
                            tv_status.setText("已完成");
                            break;

                        case 0://任务失败
                            btn_download.setCurrentText("重试");
                            btn_download.setState(2);
                            // Failed and stopped downloads keep their partial progress on the
                            // button, so the bar shows how far the file got.
                            btn_download.setProgress(game.getProgress());
                            tv_status.setText("下载失败");
                            break;

                        case 1://任务完成
                            btn_download.setCurrentText("安装");
                            btn_download.setState(1);
                            btn_download.setProgress(0);
                            tv_status.setText("已完成");
                            break;
                        case 2://任务停止
                            btn_download.setCurrentText("继续");
                            btn_download.setState(2);
                            btn_download.setProgress(game.getProgress());
                            tv_status.setText("已暂停");
                            break;

                        case 3://任务等待
                            btn_download.setCurrentText("等待");
                            btn_download.setProgress(game.getProgress());
                            btn_download.setState(1);
                            break;

                        case 4://任务进行中
                            btn_download.setCurrentText("暂停");
                            btn_download.setState(1);
                            btn_download.setProgress(game.getProgress());
                            tv_status.setText(game.getSpeed());
                            break;

                        case 5://未安装
                        case 6:
                        case 7:
                            btn_download.setCurrentText("下载");
                            btn_download.setProgress(0);
                            btn_download.setState(1);
                            break;

                    }

                    // The checks run in order. Being offline blocks everything except open and
                    // install. A non-Wi-Fi connection then asks for confirmation before any action
                    // that starts or resumes a download.
                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                if (game.getState() != 1 && game.getState() != -1) {
                                    ToastUtils.showCenterToast("请检查网络连接");
                                    return;
                                }
                            }

                            if (!NetworkUtils.isWifiConnected(context)) {
                                // Finished (1) and installed (-1) games use no data, and a running
                                // (4) game is only being paused. Only the remaining states raise
                                // the mobile-data dialog.
                                if (game.getState() != 1 && game.getState() != -1
                                        && game.getState() != 4) {
                                    new MaterialDialog.Builder(context)
                                            .content("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？")
                                            .contentColor(Color.parseColor("#222222"))
                                            .positiveText("继续下载")
                                            .negativeText("取消")
                                            .positiveColor(Color.parseColor("#00a2ed"))
                                            .negativeColor(Color.parseColor("#00a2ed"))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    handleDownloadAction(game);
                                                }
                                            })
                                            .show();
                                    // Returning here means handleDownloadAction runs only if the
                                    // user confirms in the dialog.
                                    return;
                                }
                            }
                            handleDownloadAction(game);
                        }
                    });

                } else {
                    iv_banner.setVisibility(View.VISIBLE);
                    rl_list.setVisibility(View.GONE);
                    MyApplication.getInstance().getImageLoader().displayImage(game.getImg(), iv_banner, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                }

            }
        };
        // Both pull-to-refresh and load-more are switched on; their listeners are attached in
        // initListeners.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        // Change animations are turned off because every progress tick calls notifyItemChanged,
        // and a cross-fade on each tick would make rows flicker. The cast requires the recycler's
        // animator to be a DefaultItemAnimator.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recycler.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // The footer is fetched here, before any load starts, because loadData, the type popup and
        // load-more all set its status.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(gameListAdapter);


    }

    @Override
    protected void initListeners() {
        // An ad row with jump type "1" opens its link. One with jump type "3" opens the detail
        // page, using jump_data as the game id. Any other jump type does nothing. A normal row
        // opens the detail page with its own id.
        gameListAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                final GameListBean2.DataBean game = gameList.get(position);
                if (game.getIs_ad_show().equals("1")) {//广告游戏
                    String type = game.getJump_type();//1.跳转链接，2.当前数据无操作，3.游戏ID
                    if (type.equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(game.getJump_data());
                        intent.setData(content_url);
                        startActivity(intent);
                    } else if (type.equals("3")) {
                        startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", game.getJump_data()));
                    }
                } else {
                    startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", game.getId()));
                }
            }

        });
        // A pull refresh reloads page 1 with isRefresh set, so an empty answer keeps the list
        // already on screen.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGames(context, gameType, sortType, page + "", "15", false, false, true);
            }
        });
        // page is advanced before the request. loadGames steps it back if the request fails, so
        // the next attempt asks for the same page again.
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadGames(context, gameType, sortType, page + "", "15", false, true, false);
            }

        });


        // Each callback looks its game up in the current gameList by id. When the id is not on
        // this screen the map is empty and the callback does nothing.
        taskListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(DownloadTask task) {
                Map<String, Integer> index = findGameIndex(task.getExtendField());
                if (index.size() == 0) {
                    return;
                }
                // The one-entry map is read twice: once to fetch the game and once to redraw that
                // row.
                GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                game.setState(4);
                game.setTag(true);
                gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));
            }

            @Override
            public void onTaskStart(String id) {
                Map<String, Integer> index = findGameIndex(id);
                if (index.size() == 0) {
                    return;
                }
                GameListBean2.DataBean game = gameList.get(index.get(id));
                game.setState(game.getState() == 0 ? 0 : 2);
                gameListAdapter.notifyItemChanged(index.get(id));
            }

            @Override
            public void onTaskStop(DownloadTask task) {
                Map<String, Integer> index = findGameIndex(task.getExtendField());
                if (index.size() == 0) {
                    return;
                }
                GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                game.setState(game.getState() == 0 ? 0 : 2);
                gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));
            }

            @Override
            public void onTaskStop(String id) {
                Map<String, Integer> index = findGameIndex(id);
                if (index.size() == 0) {
                    return;
                }

                GameListBean2.DataBean game = gameList.get(index.get(id));
                game.setState(3);
                game.setTag(false);
                gameListAdapter.notifyItemChanged(index.get(id));
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
                Map<String, Integer> index = findGameIndex(task.getExtendField());
                if (index.size() == 0) {
                    return;
                }
                GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                // A cancelled download returns the row to state 7, which draws the same download
                // button as an uninstalled game, and clears isTag so the size text goes back to
                // type and package size.
                game.setState(7);
                game.setTag(false);
                gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));
            }

            @Override
            public void onUnzipping(String id) {
                Map<String, Integer> index = findGameIndex(id);
                if (index.size() == 0) {
                    return;
                }
                GameListBean2.DataBean game = gameList.get(index.get(id));
                game.setState(8);
                game.setTag(false);
                gameListAdapter.notifyItemChanged(index.get(id));

            }

            // The failure is applied on the UI thread. The row switches to the retry label and the
            // task is paused by its key, so a later tap on retry starts it again through
            // handleDownloadAction.
            @Override
            public void onTaskFail(final DownloadTask task) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Integer> index = findGameIndex(task.getExtendField());
                        if (index.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                        game.setState(0);

                        gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));
                        Aria.download(context).load(task.getKey()).pause();
                    }
                });
            }

            @Override
            public void onTaskFail(String id) {
                // Reloads everything loaded so far in one request: page 1 with a size of page*15,
                // for example 45 games when three pages have been loaded.
                loadGames(context, gameType, sortType, "1", page * 15 + "", false, false, false);
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                Map<String, Integer> index = findGameIndex(task.getExtendField());
                if (index.size() == 0) {
                    return;
                }
                GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                long len = task.getFileSize();
                long pro = task.getCurrentProgress();
                // Percentage of bytes done, computed in long before narrowing to int. For example,
                // 30,000,000 of 120,000,000 bytes gives 25. A file size of 0 yields 0 instead of
                // dividing by zero.
                int p = len == 0 ? 0 : (int) (pro * 100 / len);
                game.setTag(true);
                game.setProgress(p);
                game.setSpeed(SpeedFormatter.formatSpeed(task.getSpeed()));
                game.setDownloadSize(formatSize(task.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(task.getFileSize()));
                game.setState(4);

                gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));
            }

            @Override
            public void onTaskRunning(String id) {
                loadGames(context, gameType, sortType, "1", page * 15 + "", false, false, false);
            }

            @Override
            public void onTaskComplete(final DownloadTask task) {
                // Marks the game finished (state 1) on the UI thread, so its button shows the
                // install label.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> index = findGameIndex(task.getExtendField());
                        if (index.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean game = gameList.get(index.get(task.getExtendField()));
                        game.setState(1);
                        gameListAdapter.notifyItemChanged(index.get(task.getExtendField()));

                    }
                });
            }
        };
        // Registered here and removed in onDestroy, so the app-wide listener set stops calling
        // into this activity once it is destroyed.
        MyApplication.getInstance().addListener(taskListener);

    }

    @Override
    protected void loadData() {
        //获取游戏列表
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        // The first load asks for page 1 with 15 games, using the current type and sort.
        page = 1;
        loadGames(context, gameType, sortType, page + "", "15", false, false, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the three type strings are restored from a saved state; the list, page and sort
        // code start from their defaults.
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getString("gameType");
            gameTypeName = savedInstanceState.getString("gameTypeName");
            gameTypeJson = savedInstanceState.getString("gameTypeJson");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener object that initListeners added, which ends download callbacks
        // for this screen.
        MyApplication.getInstance().removeListener(taskListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //activity被销毁时保存数据
        outState.putString("gameType", gameType);
        outState.putString("gameTypeName", gameTypeName);
        outState.putString("gameTypeJson", gameTypeJson);
    }

    /**
     * Handles the four views whose clicks the view binder forwards here.
     */
    @OnClick({R.id.ll_select, R.id.rl_back2, R.id.tv_time, R.id.tv_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back2:
                finish();
                break;
            case R.id.ll_select:
                if (dropdownPopup != null) {
                    dropdownPopup.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
                    // The popup opens below the sort bar, rlSort.
                    dropdownPopup.showBelow(rlSort);
                }

                break;
            case R.id.tv_time:
                page = 1;
                // Switching sort returns to page 1. The two buttons then trade backgrounds, so the
                // pressed one always carries shape_tv_sort_time.
                sortType = "5";
                loadGames(context, gameType, sortType, page + "", "15", false, false, false);
                tvTime.setBackgroundResource(R.drawable.shape_tv_sort_time);
                tvHot.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                break;
            case R.id.tv_hot:
                page = 1;
                sortType = "4";
                loadGames(context, gameType, sortType, page + "", "15", false, false, false);
                tvTime.setBackgroundResource(R.drawable.shape_tv_sort_hot);
                tvHot.setBackgroundResource(R.drawable.shape_tv_sort_time);
                break;
        }
    }

    /**
     * Replaces forward and back slashes with underscores so a game name cannot add folders to the
     * download path; for example "A/B" becomes "A_B".
     */
    private String packageFileName(GameListBean2.DataBean game) {
        return game.getName().replace('/', '_').replace('\\', '_');
    }

    private void setTagColor(TextView view, String colors) {
        // mutate gives this view its own drawable, so coloring one tag does not recolor other
        // views that share the background resource. The background must be a GradientDrawable, and
        // the color text must be one that Color.parseColor accepts, such as "#ff6600".
        GradientDrawable gd = (GradientDrawable) view.getBackground().mutate();
        gd.setColor(Color.parseColor(colors));
    }

    /**
     * Returns a map holding one entry, id to list position, for the first game whose id matches,
     * or an empty map if none does. Callers test the size before reading the position.
     */
    private Map<String, Integer> findGameIndex(String id) {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getId().equals(id)) {
                index.put(id, i);
                return index;
            }
        }
        return index;
    }

    /**
     * Sends the list request and, on success, either appends to gameList (isLoadMore) or replaces
     * it, then calls updateGameList to merge download state. encrypt is passed unchanged to
     * ServerApi.getGameList.
     */
    private void loadGames(Context context, String type_id, String sort, String page, String size, boolean encrypt, final boolean isLoadMore, final boolean isRefresh) {
        ServerApi.getGameList(context, type_id, sort, page, size, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                // The refresh spinner and the footer are reset on every outcome, success or
                // failure.
                stopRefresh();
                GameListBean2 gameListBean = new Gson().fromJson(response, GameListBean2.class);
                if (gameListBean.getData() != null && gameListBean.getData().size() > 0) {
                    if (isLoadMore) {
                        gameList.addAll(gameListBean.getData());
                    } else {
                        // Replacing the reference leaves the adapter holding the old list until
                        // updateGameList passes it the new one.
                        gameList = gameListBean.getData();
                    }
                    updateGameList();
                } else if (gameListBean.getData() != null && gameListBean.getData().size() == 0 && !isLoadMore) {
                    if (!isRefresh) {//没有数据,不是下拉刷新
                        gameList.clear();
                        gameListAdapter.setData(gameList);
                        gameListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String json) {
                stopRefresh();
                // Undoes the page++ from onLoadMore so the same page is requested again next time.
                if (isLoadMore) GameListOfType_Activity.this.page--;
            }

            @Override
            public void onServerError(String json) {
                stopRefresh();
                if (isLoadMore) GameListOfType_Activity.this.page--;
            }
        });
    }

    /**
     * Picks the action from the game's state: open the installed app, start or restart a download,
     * install a finished package, or stop a waiting or running download.
     */
    private void handleDownloadAction(GameListBean2.DataBean game) {
        switch (game.getState()) {
            case -1:
                AppUtils.startApp(context, game.getPackage_name());
                break;
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                Map<String, String> headers = new HashMap<>();
                // Each package URL parameter becomes a request header on the download.
                for (GameListBean2.DataBean.PackageUrlParamBean packageUrlParam : game.getPackage_url_param()) {
                    headers.put(packageUrlParam.getKey(), packageUrlParam.getValue());
                }

                // The file is saved in the Download folder on external storage, named by
                // packageFileName. A URL whose last three characters are "apk" saves as .apk; any
                // other saves as .zip.
                String urlPath = game.getPackage_url().substring(game.getPackage_url().length() - 3, game.getPackage_url().length()).equals("apk") ? Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".apk" : Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".zip";
                // setExtendField stores the game id on the task; the download callbacks read it
                // back with getExtendField to find the row.
                Aria.download(context)
                        .load(game.getPackage_url())     //读取下载地址
                        .addHeaders(headers)//设置请求头
                        .setExtendField(game.getId())
                        .setDownloadPath(urlPath)        //设置文件保存的完整路径
                        .start();
                // After the download starts, the whole game is saved as JSON in SpUtils under its
                // id.
                SpUtils.putString(context, game.getId(), new Gson().toJson(game));
                break;
            case 1:
                // A finished game installs from the .apk path. If that file is absent, for example
                // for a .zip package, the download is started again the same way as in the cases
                // above.
                if (FileUtils.isFileExists((Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".apk"))) {
                    ApkInstaller.install(context, new File(Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".apk"));
                } else {
                    Map<String, String> headers2 = new HashMap<>();
                    for (GameListBean2.DataBean.PackageUrlParamBean packageUrlParam : game.getPackage_url_param()) {
                        headers2.put(packageUrlParam.getKey(), packageUrlParam.getValue());
                    }

                    String urlPath2 = game.getPackage_url().substring(game.getPackage_url().length() - 3, game.getPackage_url().length()).equals("apk") ? Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".apk" : Environment.getExternalStorageDirectory() + "/Download/" + packageFileName(game) + ".zip";
                    Aria.download(context)
                            .load(game.getPackage_url())     //读取下载地址
                            .addHeaders(headers2)//设置请求头
                            .setExtendField(game.getId())
                            .setDownloadPath(urlPath2)        //设置文件保存的完整路径
                            .start();
                    SpUtils.putString(context, game.getId(), new Gson().toJson(game));
                }
                break;
            case 3:
            case 4:
                // Waiting and running downloads are stopped by their package URL.
                Aria.download(context).load(game.getPackage_url()).stop();
                break;
        }
    }

    public void updateGameList() {
        // Merges stored Aria tasks into the freshly loaded games, then gives the adapter the
        // current gameList and redraws every row. A null task list is treated as empty.
        List<DownloadEntity> taskList = Aria.download(context).getTaskList();
        if (taskList == null) {
            taskList = new ArrayList<DownloadEntity>();
        }

        for (DownloadEntity downloadEntity : taskList) {
            for (int i = 0; i < gameList.size(); i++) {
                GameListBean2.DataBean game = gameList.get(i);
                // A task belongs to a game when its getStr() value equals the game id.
                if (downloadEntity.getStr().equals(game.getId())) {
                    // An installed package takes precedence over any task state. Otherwise, an
                    // existing file restores the saved status (key id plus "taskStatus", default
                    // 5) and the progress. A task whose file is missing is cancelled.
                    if (AppUtils.isAppInstalled(context, game.getPackage_name())) {
                        game.setState(-1);
                    } else if (FileUtils.isFileExists(downloadEntity.getDownloadPath())) {
                        int state = SpUtils.getInt(context, downloadEntity.getStr() + "taskStatus", 5);
                        game.setState(state);
                        long len = downloadEntity.getFileSize();
                        long pro = downloadEntity.getCurrentProgress();
                        // Uses the same percentage rule as onTaskRunning: bytes done times 100
                        // over the total, or 0 when the total is 0.
                        int p = len == 0 ? 0 : (int) (pro * 100 / len);
                        game.setProgress(p);
                        game.setDownloadSize(formatSize(downloadEntity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadEntity.getFileSize()));
                        game.setTag(true);
                    } else {
                        //文件不存在,删除任务
                        Aria.download(context).load(downloadEntity.getKey()).cancel();
                    }

                }
            }
        }
        gameListAdapter.setData(gameList);
        gameListAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the pull-to-refresh spinner and hides the load-more footer; each step is skipped while
     * its view is still null.
     */
    private void stopRefresh() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (footerView != null) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }
}
