/*
 * Search screen for games: it shows a saved keyword history and server-provided hot keywords, runs
 * a keyword search, and lists results with a per-row download button. A search starts from typed
 * text, a tapped keyword or the searchText intent extra. searchGames replaces the games list, and
 * refreshDownloadState merges existing download tasks into it before handing it to the adapter.
 * Row buttons call handleDownloadAction, which acts on the row's state code, while the download
 * listener maps task events back to rows by game id. initViews must run before initListeners,
 * which uses the adapter it creates.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.KeyboardUtil;
import com.prirara.cube.utils.NetworkUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.KeywordAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameListBean2;
import com.renvidor.gamebox.modle.HotSearch_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.SpeedFormatter;
import com.renvidor.gamebox.widget.DownloadProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Activity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.gv_searchHistoty)
    GridView gvSearchHistoty;
    @Bind(R.id.gv_hotSearch)
    GridView gvHotSearch;
    @Bind(R.id.ll_hot)
    LinearLayout llHot;

    /**
     * This class never changes it, so every search asks for the first page with a limit of 100.
     */
    int page = 1;//游戏列表页数
    /**
     * Rows shown by the adapter and searched by findGamePositions. searchGames replaces this
     * reference with each non-empty result, and refreshDownloadState then passes the new list to
     * the adapter.
     */
    List<GameListBean2.DataBean> games = new ArrayList<>();
    /**
     * Starts empty for the adapter built in initViews; loadHotSearch replaces it when a non-empty
     * response arrives.
     */
    List<HotSearch_Bean.DataBean> hotSearches = new ArrayList<>();

    KeywordAdapter hotSearchAdapter;
    KeywordAdapter historyAdapter;

    /**
     * Last keyword searched. It is set from the intent extra and then by every search, and it is
     * reused to rerun the search when a task reports failure or progress by id only.
     */
    String searchText;

    private GameListAdapter recyclerAdapter;

    /**
     * Registered with MyApplication in initListeners and removed in onDestroy, so task events stop
     * reaching this activity once it is destroyed.
     */
    MyApplication.TaskListener downloadListener;


    /**
     * Hides the soft keyboard before finishing; returning true reports the back press as handled.
     */
    @Override
    public boolean shouldInterceptBackClick() {
        KeyboardUtil.hideKeyboard(context,etSearch);
        finish();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_;
    }

    @Override
    protected void initViews() {
        // Null when the screen opens without the extra; loadData only searches when the value is
        // non-empty.
        searchText = getIntent().getStringExtra("searchText");
        hotSearchAdapter = new KeywordAdapter(context, hotSearches);
        gvHotSearch.setAdapter(hotSearchAdapter);

        //游戏列表
        recyclerAdapter = new GameListAdapter<GameListBean2.DataBean>(context, R.layout.item_activity_main, games) {
            // Fills one row from games at the given position. Ad rows show only the banner image.
            // Normal rows show the icon, name, up to three tags, a status line and a download
            // button whose text, style and progress follow the game's state code.
            @Override
            public void convert(CommonViewHolder holder, int position) {
                final GameListBean2.DataBean game = games.get(position);

                final ImageView iv_nbanner = (ImageView) holder.getView(R.id.iv_banner);
                RelativeLayout rl_list = (RelativeLayout) holder.getView(R.id.rl_list);
                // equals is called on the value itself, so every row needs a non-null is_ad_show.
                if (game.getIs_ad_show().equals("1")) {
                    rl_list.setVisibility(View.GONE);
                    iv_nbanner.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().getImageLoader().displayImage(game.getImg(), iv_nbanner,
                            MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                } else {
                    rl_list.setVisibility(View.VISIBLE);
                    iv_nbanner.setVisibility(View.GONE);
                    ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                    MyApplication.getInstance().getImageLoader().displayImage(game.getIcon(), iv_icon,
                            MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                    holder.setText(R.id.tv_name, game.getName());
                    TextView tv_lable = (TextView) holder.getView(R.id.tv_lable);
                    TextView tv_lable2 = (TextView) holder.getView(R.id.tv_lable2);
                    TextView tv_lable3 = (TextView) holder.getView(R.id.tv_lable3);
                    // All three labels are hidden first because rows are recycled; without this, a
                    // game with fewer tags would keep labels left over from a previous game.
                    tv_lable.setVisibility(View.GONE);
                    tv_lable2.setVisibility(View.GONE);
                    tv_lable3.setVisibility(View.GONE);
                    if (game.getGame_tag() != null && game.getGame_tag().size() > 0) {
                        List<GameListBean2.DataBean.GameTagBean> tags = game.getGame_tag();
                        // Index 0, 1 and 2 fill the first, second and third label; any further
                        // tags are ignored.
                        for (int i = 0; i < tags.size(); i++) {
                            GameListBean2.DataBean.GameTagBean tagBean = tags.get(i);
                            if (i == 0) {
                                tv_lable.setVisibility(View.VISIBLE);
                                tv_lable.setText(tagBean.getTitle());
                                setLabelColor(tv_lable, tagBean.getColor_1());
                            } else if (i == 1) {
                                tv_lable2.setVisibility(View.VISIBLE);
                                tv_lable2.setText(tagBean.getTitle());
                                setLabelColor(tv_lable2, tagBean.getColor_1());
                            } else if (i == 2) {
                                tv_lable3.setVisibility(View.VISIBLE);
                                tv_lable3.setText(tagBean.getTitle());
                                setLabelColor(tv_lable3, tagBean.getColor_1());
                            }
                        }
                    }

                    TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                    String type;
                    // The tag flag is set while a download task exists for the game. In that case
                    // the type line shows the downloaded/total text built by the download
                    // callbacks. Otherwise it shows type and size; for example, type Action with
                    // size 350 gives "Action | 350M".
                    if (game.isTag()) {
                        tv_status.setVisibility(View.VISIBLE);
                        type = game.getDownloadSize();
                    } else {
                        tv_status.setVisibility(View.INVISIBLE);
                        type = game.getType_title() + " | " + game.getPackage_size() + "M";
                    }
                    holder.setText(R.id.tv_type, type);
                    /* 下载按钮的逻辑 */
                    final DownloadProgressButton downloadProgressButton = (DownloadProgressButton) holder.getView(R.id.btn_download);
                    downloadProgressButton.setShowBorder(true);
                    downloadProgressButton.setButtonRadius(10);
                    // Failed and paused rows use button state 2 and keep their progress; the other
                    // cases use state 1. The waiting case sets no status text, so the line keeps
                    // whatever a recycled row showed, and an unknown code leaves the button
                    // untouched.
                    switch (game.getState()) {
                        case 0:
                            //下载失败
                            downloadProgressButton.setCurrentText("重试");
                            downloadProgressButton.setState(2);
                            downloadProgressButton.setProgress(game.getProgress());
                            tv_status.setText("下载失败");

                            break;
                        case 1:
                            //下载完成
                            downloadProgressButton.setCurrentText("安装");
                            downloadProgressButton.setState(1);
                            downloadProgressButton.setProgress(0);
                            tv_status.setText("已完成");
                            break;
                        case 2:
                            //停止下载
                            downloadProgressButton.setCurrentText("继续");
                            downloadProgressButton.setState(2);
                            downloadProgressButton.setProgress(game.getProgress());
                            tv_status.setText("已暂停");
                            break;
                        case 3:
                            //等待
                            downloadProgressButton.setCurrentText("等待");
                            downloadProgressButton.setProgress(game.getProgress());
                            downloadProgressButton.setState(1);
                            break;
                        case 4:
                            //正在下载
                            downloadProgressButton.setCurrentText("暂停");
                            downloadProgressButton.setState(1);
                            downloadProgressButton.setProgress(game.getProgress());
                            tv_status.setText(game.getSpeed());
                            break;
                        case 8:
                            //正在解压
                            Log.i("kun", "解压设置状态");
                            downloadProgressButton.setCurrentText("解压中");
                            downloadProgressButton.setState(1);
                            downloadProgressButton.setProgress(0);
                            tv_status.setText("解压中");
                            break;
                        case -1:
                            //安装
                            downloadProgressButton.setCurrentText("打开");
                            downloadProgressButton.setState(1);
                            downloadProgressButton.setProgress(0);
                            tv_status.setText("已完成");
                            break;
                        case 5:
                        case 6:
                        case 7:
                            //未下载状态
                            downloadProgressButton.setCurrentText("下载");
                            downloadProgressButton.setProgress(0);
                            downloadProgressButton.setState(1);
                            break;
                        default:
                            break;
                    }
                    downloadProgressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Installing (state 1) and opening (state -1) need no network, so they
                            // skip both checks. State 4 also skips the Wi-Fi prompt, since tapping
                            // a running download only stops it.
                            if (!NetworkUtils.isNetworkAvailable(context) && game.getState() != 1 && game.getState() != -1) {
                                ToastUtils.showCenterToast("请检查网络连接");
                            } else if (!NetworkUtils.isWifiConnected(context) && game.getState() != 1 && game.getState() != -1 && game.getState() != 4) {

                                // On mobile data the action runs only after the user confirms;
                                // choosing cancel does nothing.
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
                                        }).show();
                            } else {
                                handleDownloadAction(game);
                            }

                        }
                    });

                }
            }

        };
        // Paging and pull-to-refresh are off; each search loads page 1 with up to 100 results in
        // one request.
        recycler.setLoadMoreEnabled(false);
        recycler.setRefreshEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recycler.getItemAnimator();
        //解决下载状态刷新时，RecyclerView闪烁问题
        itemAnimator.setSupportsChangeAnimations(false);
        recycler.setAdapter(recyclerAdapter);


    }

    @Override
    protected void initListeners() {

        recyclerAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                GameListBean2.DataBean game = games.get(position);
                // Ad rows navigate by jump_type. "3" opens the game detail with jump_data as the
                // game id, and "1" opens jump_data as a URL through an ACTION_VIEW intent. Any
                // other type does nothing. Normal rows open the detail screen for the game's own
                // id.
                if (game.getIs_ad_show().equals("1")) {
                    String jumpType = game.getJump_type();
                    if (jumpType.equals("3")) {
                        startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", game.getJump_data()));
                    } else if (jumpType.equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(game.getJump_data());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", game.getId()));
                }

            }
        });

        gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long itemId) {
                // Relies on each keyword item being a LinearLayout whose first child is the
                // TextView holding the keyword.
                LinearLayout layout = (LinearLayout) view;
                TextView textView = (TextView) layout.getChildAt(0);
                etSearch.setText(textView.getText());
                searchText = textView.getText().toString();
                // The search request goes out before the history is updated; both use the tapped
                // text.
                searchGames(context, textView.getText().toString(), page + "", "100", false);
                boolean isContain = false;
                // History is one comma-joined string. An exact match on any entry skips saving;
                // otherwise the keyword is appended. For example, "moba,rpg" plus "card" becomes
                // "moba,rpg,card", while tapping "rpg" again leaves it unchanged.
                String searchHistoty = SpUtils.getString(context, "searchHistoty");
                String[] split = searchHistoty.split(",");
                for (String string : split) {
                    if (textView.getText().toString().equals(string)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    // An empty history stores the keyword alone, so the string never starts with a
                    // comma.
                    if (searchHistoty == null || searchHistoty.equals("")) {
                        SpUtils.putString(context, "searchHistoty", textView.getText().toString());
                    } else {
                        SpUtils.putString(context, "searchHistoty", searchHistoty + "," + textView.getText().toString());
                    }
                }
            }
        });

        // A history keyword only searches; it is already stored, so nothing is saved.
        gvSearchHistoty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long itemId) {
                LinearLayout layout = (LinearLayout) view;
                TextView textView = (TextView) layout.getChildAt(0);
                etSearch.setText(textView.getText());
                searchText = textView.getText().toString();
                searchGames(context, textView.getText().toString(), page + "", "100", false);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only actionId IME_ACTION_UNSPECIFIED triggers a search; other editor actions do
                // nothing here.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // Trimmed, so input made only of spaces counts as empty and just shows the
                    // prompt.
                    final String text = etSearch.getText().toString().trim();
                    if (text.equals("")) {
                        ToastUtils.showCenterToast("请输入关键词");
                    } else {
                        boolean isContain = false;
                        String searchHistoty = SpUtils.getString(context, "searchHistoty");
                        String[] split = searchHistoty.split(",");
                        for (String string : split) {
                            if (text.equals(string)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            if (searchHistoty == null || searchHistoty.equals("")) {
                                SpUtils.putString(context, "searchHistoty", text);
                            } else {
                                SpUtils.putString(context, "searchHistoty", searchHistoty + "," + text);
                            }
                        }
                        searchText = text;
                        searchGames(context, text, page + "", "100", false);
                        // Every path returns false, so the editor's default handling of the action
                        // still runs after the search.
                        return false;
                    }

                }
                return false;
            }
        });

        // Each callback finds the row whose id equals the task's extend field, which holds the
        // game id when a download starts. It returns early when that game is not in the current
        // result list, and otherwise updates the bean and redraws only that row.
        downloadListener = new MyApplication.TaskListener() {
            @Override
            public void onTaskStart(final DownloadTask downloadTask) {
                Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));
                // State 4 together with the tag flag makes the row show the pause button and the
                // size line.
                gameBean.setState(4);
                gameBean.setTag(true);
                recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));

            }

            @Override
            public void onTaskStart(final String id) {
                Map<String, Integer> map = findGamePositions(id);
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(id));
                gameBean.setState(gameBean.getState() == 0 ? 0 : 2);
                recyclerAdapter.notifyItemChanged(map.get(id));
            }

            @Override
            public void onTaskStop(final DownloadTask downloadTask) {
                Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));
                // A stop keeps a failed row at 0 so it still offers retry; any other row becomes
                // paused (2).
                gameBean.setState(gameBean.getState() == 0 ? 0 : 2);
                recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));
            }

            @Override
            public void onTaskStop(final String id) {
                Map<String, Integer> map = findGamePositions(id);
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(id));
                gameBean.setState(3);
                gameBean.setTag(false);
                recyclerAdapter.notifyItemChanged(map.get(id));
            }

            @Override
            public void onTaskCancel(final DownloadTask downloadTask) {
                Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));
                // Cancelling returns the row to a not-downloaded state and clears the tag flag, so
                // the type line shows the package size again.
                gameBean.setState(7);
                gameBean.setTag(false);
                recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));
            }

            @Override
            public void onUnzipping(final String id) {
                Map<String, Integer> map = findGamePositions(id);
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(id));
                // Unzipping (8) shows no progress, and tapping the button then does nothing
                // because handleDownloadAction ignores state 8.
                gameBean.setState(8);
                gameBean.setTag(false);
                recyclerAdapter.notifyItemChanged(map.get(id));
            }

            @Override
            public void onTaskFail(final DownloadTask downloadTask) {
                // Posted to the UI thread because it changes games and redraws a row. After
                // marking the row failed it pauses the task, and a later tap on retry starts the
                // download again through handleDownloadAction.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());

                        if (map.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));
                        gameBean.setState(0);
                        recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));
                        Aria.download(Search_Activity.this).load(downloadTask.getKey()).pause();
                    }
                });

            }

            @Override
            public void onTaskFail(String id) {
                // A failure reported only by id reruns the last search, which rebuilds every row's
                // state through refreshDownloadState.
                searchGames(context, searchText, page + "", "100", false);
            }


            @Override
            public void onTaskRunning(DownloadTask downloadTask) {

                Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());
                if (map.size() == 0) {
                    return;
                }
                GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));

                long cFileSize = downloadTask.getFileSize();
                long cProgress = downloadTask.getCurrentProgress();
                // Percent done, computed in long before the int cast. For example, 30 MB of 120 MB
                // gives 3,145,728,000 / 125,829,120 = 25. A zero file size gives 0 instead of
                // dividing by zero.
                int cProg = cFileSize == 0 ? 0 : (int) (cProgress * 100 / cFileSize);
                gameBean.setTag(true);
                gameBean.setProgress(cProg);
                gameBean.setSpeed(SpeedFormatter.formatSpeed(downloadTask.getSpeed()));
                // Builds the downloaded/total text that the type line shows while the tag flag is
                // set; formatSize turns a negative progress into "0".
                gameBean.setDownloadSize(formatSize(downloadTask.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadTask.getFileSize()));
                gameBean.setState(4);
                recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));
            }

            @Override
            public void onTaskRunning(String id) {
                // Like the id-only failure, progress reported by id reruns the whole search
                // instead of updating one row.
                searchGames(context, searchText, page + "", "100", false);
            }

            @Override
            public void onTaskComplete(final DownloadTask downloadTask) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Integer> map = findGamePositions(downloadTask.getExtendField());
                        if (map.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean gameBean = games.get(map.get(downloadTask.getExtendField()));
                        // State 1 turns the button into the install action.
                        gameBean.setState(1);
                        recyclerAdapter.notifyItemChanged(map.get(downloadTask.getExtendField()));
                    }
                });

            }
        };
        MyApplication.getInstance().addListener(downloadListener);


    }

    @Override
    protected void loadData() {
        // History items reuse HotSearch_Bean.DataBean so both grids can share KeywordAdapter.
        List<HotSearch_Bean.DataBean> history = new ArrayList<>();

        String searchHistoty = SpUtils.getString(context, "searchHistoty");
        // An empty stored string splits into one empty entry, which the check below skips, so the
        // grid starts empty.
        String[] histotys = searchHistoty.split(",");
        if (histotys != null) {
            for (String string : histotys) {
                if (!string.equals("")) {
                    HotSearch_Bean.DataBean keyword = new HotSearch_Bean.DataBean();
                    keyword.setData(string);
                    history.add(keyword);
                }
            }
            historyAdapter = new KeywordAdapter(context, history);
            gvSearchHistoty.setAdapter(historyAdapter);
        }

        // Hot keywords load asynchronously; the grid fills when the response arrives.
        loadHotSearch(context, "hot_search", false);
        // A keyword passed in the intent is shown in the field and searched at once, without being
        // added to history.
        if (searchText != null && !searchText.equals("")) {
            etSearch.setText(searchText);
            searchGames(context, searchText, page + "", "100", false);
        }
    }

    /**
     * 刷新下载任务状态
     */
    public void refreshDownloadState() {
        // Matches every Aria task against every game by comparing the task's stored string with
        // the game id. An installed package sets -1. If the downloaded file exists, the row gets
        // its saved status, progress and sizes. A task whose file is gone is cancelled.
        List<DownloadEntity> downloadEntities = Aria.download(this).getTaskList();
        // A null task list is treated as empty, so the adapter still receives the new list below.
        if (downloadEntities == null) {
            downloadEntities = new ArrayList<>();
        }
        for (DownloadEntity downloadEntity : downloadEntities) {
            for (int i = 0; i < games.size(); i++) {
                GameListBean2.DataBean game = games.get(i);
                if (downloadEntity.getStr().equals(game.getId())) {
                    if (AppUtils.isAppInstalled(context, game.getPackage_name())) {
                        game.setState(-1);
                    } else {
                        if (FileUtils.isFileExists(downloadEntity.getDownloadPath())) {
                            // Reads the status saved under the game id plus "taskStatus", falling
                            // back to 5 (not downloaded) when none was stored.
                            game.setState(SpUtils.getInt(context, downloadEntity.getStr() + "taskStatus", 5));
                            long cFileSize = downloadEntity.getFileSize();
                            long cProgress = downloadEntity.getCurrentProgress();
                            int cProg = cFileSize == 0 ? 0 : (int) (cProgress * 100 / cFileSize);
                            game.setProgress(cProg);
                            game.setDownloadSize(formatSize(downloadEntity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadEntity.getFileSize()));
                            game.setTag(true);
                        } else {
                            // The row then keeps the state it arrived with from the server.
                            Aria.download(this).load(downloadEntity.getKey()).cancel();
                        }
                    }
                }

            }
        }
        // Hands the current list to the adapter, which is needed after searchGames swapped in a
        // new games list.
        recyclerAdapter.setData(games);
        recyclerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so later task events no longer touch rows of this destroyed
        // screen.
        MyApplication.getInstance().removeListener(downloadListener);
    }

    /**
     * 格式化文件大小
     */
    private String formatSize(long size) {
        // Negative sizes print as "0"; every other value goes to Aria's CommonUtil formatter.
        if (size < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(size);
    }


    /**
     * 取游戏名中的文件名部分，保证文件位于下载目录内
     */
    private String fileName(String name) {
        return new File(name).getName();
    }

    /**
     * Returns a map with at most one entry, id to the first matching position, or an empty map
     * when no game has that id. Callers test size() == 0 to skip. Every game needs a non-null id,
     * since equals is called on it.
     */
    private Map<String, Integer> findGamePositions(String id) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getId().equals(id)) {
                map.put(id, i);
                break;
            }
        }
        return map;
    }

    @OnClick({R.id.iv_search, R.id.tv_clear, R.id.iv_delete})
    public void onViewClicked(View view) {
        // Dispatches by view id. The search icon runs the same trimmed-text search and history
        // update as the keyboard action. The clear text wipes the stored history and empties its
        // grid. The delete icon clears the field and swaps the results list back for the
        // hot-keyword panel.
        switch (view.getId()) {
            case R.id.iv_search:
                final String text = etSearch.getText().toString().trim();
                if (text.equals("")) {
                    ToastUtils.showCenterToast("请输入关键词");
                } else {
                    boolean isContain = false;
                    String searchHistoty = SpUtils.getString(context, "searchHistoty");
                    String[] split = searchHistoty.split(",");
                    for (String string : split) {
                        if (text.equals(string)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        if (searchHistoty == null || searchHistoty.equals("")) {
                            SpUtils.putString(context, "searchHistoty", text);
                        } else {
                            SpUtils.putString(context, "searchHistoty", searchHistoty + "," + text);
                        }
                    }
                    searchText = text;
                    searchGames(context, text, page + "", "100", false);
                }

                break;
            case R.id.tv_clear:
                // Stored as an empty string, which loadData and the duplicate checks treat as
                // having no history.
                SpUtils.putString(context, "searchHistoty", "");
                List<HotSearch_Bean.DataBean> history = new ArrayList<>();
                historyAdapter.updateData(history);
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_delete:
                etSearch.setText("");
                // games is left as it was; only visibility changes, and the next successful search
                // shows the list again.
                recycler.setVisibility(View.GONE);
                llHot.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 处理下载
     */
    private void handleDownloadAction(GameListBean2.DataBean dataBean) {
        // Uses the same state codes as convert. Failed, paused and not-downloaded rows start a
        // download, 1 installs, -1 launches, and 4 or 3 stop the task. State 8 and unknown codes
        // do nothing.
        switch (dataBean.getState()) {
            case 0:
                //下载失败
            case 2:
                //停止下载
            case 5:
                //未下载
            case 6:
            case 7:
                Map<String, String> headers = new HashMap<>();

                // Each package URL parameter becomes a request header. The parameter list is
                // iterated directly, so it must not be null.
                for (GameListBean2.DataBean.PackageUrlParamBean paramBean : dataBean.getPackage_url_param()) {
                    headers.put(paramBean.getKey(), paramBean.getValue());
                }
                String apkPath = "";
                // The URL's last three characters pick the file type. A URL ending in "apk" saves
                // as <name>.apk and anything else as <name>.zip, both under Download on external
                // storage. substring needs a URL of at least three characters.
                if (dataBean.getPackage_url().substring(dataBean.getPackage_url().length() - 3, dataBean.getPackage_url().length()).equals("apk")) {
                    apkPath = Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".apk";
                } else {
                    apkPath = Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".zip";
                }
                // The extend field carries the game id, which the download listener reads back to
                // find the row.
                Aria.download(context)
                        .load(dataBean.getPackage_url())
                        .addHeaders(headers)
                        .setExtendField(dataBean.getId())
                        .setDownloadPath(apkPath)
                        .start();
                // After the download is queued, the bean is saved as JSON under its game id.
                SpUtils.putString(context, dataBean.getId(), new Gson().toJson(dataBean));
                break;
            // Installing needs the .apk in the download folder. If the file is missing, the
            // package is downloaded again with the same header and path rules as above, and
            // installation waits for a later tap.
            case 1:
                //安装
                if (!FileUtils.isFileExists(Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".apk")) {
                    Map<String, String> mp = new HashMap<>();
                    for (GameListBean2.DataBean.PackageUrlParamBean paramBean : dataBean.getPackage_url_param()) {
                        mp.put(paramBean.getKey(), paramBean.getValue());
                    }
                    String path = "";
                    if (dataBean.getPackage_url().substring(dataBean.getPackage_url().length() - 3, dataBean.getPackage_url().length()).equals("apk")) {
                        path = Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".apk";
                    } else {
                        path = Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".zip";
                    }
                    Aria.download(context)
                            .load(dataBean.getPackage_url())
                            .addHeaders(mp)
                            .setExtendField(dataBean.getId())
                            .setDownloadPath(path)
                            .start();
                    //保存状态到本地
                    SpUtils.putString(context, dataBean.getId(), new Gson().toJson(dataBean));
                    break;
                }
                // Reached only when the .apk exists in the download folder.
                ApkInstaller.install(context, new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName(dataBean.getName()) + ".apk"));
                break;
            case -1:
                //打开
                AppUtils.startApp(context, dataBean.getPackage_name());
                break;
            // Waiting and running rows are stopped through the task keyed by the package URL, the
            // same key used to start them.
            case 4:
                //正在下载
            case 3:
                //等待
                Aria.download(context).load(dataBean.getPackage_url()).stop();
                break;
            case 8:
                //正在解压
                break;
        }


    }


    /**
     * 搜索游戏
     */
    private void searchGames(Context context, String keyword, String page, String limit, boolean encrypt) {
        // Server errors and failures are ignored, so the current list and panels stay as they are.
        ServerApi.searchGames(context, keyword, page, limit, encrypt, new ResponseListener() {
            @Override
            public void onServerError(String code) {

            }

            @Override
            public void onSucceed(String json) {
                GameListBean2 bean = new Gson().fromJson(json, GameListBean2.class);
                // An empty result only shows a toast; the previous games and the visible panel are
                // kept.
                if (bean.getData() == null || bean.getData().size() <= 0) {
                    ToastUtils.showCenterToast("无搜索结果");
                } else {
                    // The new list replaces games before the panels swap and before
                    // refreshDownloadState pushes it to the adapter.
                    games = bean.getData();

                    recycler.setVisibility(View.VISIBLE);
                    llHot.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(context, etSearch);
                    refreshDownloadState();
                }


            }

            @Override
            public void onFailure(String code) {

            }
        });
    }

    /**
     * 设置标签背景颜色
     */
    private void setLabelColor(TextView tv_lable, String color) {
        // mutate gives this view its own drawable, so coloring one label does not recolor other
        // views sharing that background. The background must be a GradientDrawable, and the color
        // a string Color.parseColor accepts, such as "#ff6600".
        GradientDrawable myGrad = (GradientDrawable) tv_lable.getBackground().mutate();
        myGrad.setColor(Color.parseColor(color));
    }

    /**
     * 获取热门搜索
     */
    private void loadHotSearch(Context context, String key, boolean isLoadMore) {
        ServerApi.getConfig(context, key, false, new ResponseListener() {
            @Override
            public void onServerError(String code) {

            }

            @Override
            public void onSucceed(String json) {
                HotSearch_Bean bean = new Gson().fromJson(json, HotSearch_Bean.class);
                if (bean.getData() == null || bean.getData().size() <= 0) {

                } else {
                    // A non-empty response replaces hotSearches and redraws the grid; an empty or
                    // failed response keeps the previous keywords.
                    hotSearches = bean.getData();
                    hotSearchAdapter.updateData(hotSearches);
                    hotSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code) {

            }
        });
    }

}
