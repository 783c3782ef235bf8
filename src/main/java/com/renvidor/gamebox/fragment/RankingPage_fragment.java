/*
 * Shows one game ranking: the first three games of a server response fill a header with their own
 * icons and download buttons, and the rest fill a load-more RecyclerView. loadGames fetches rows
 * by order and splits off the top three. refreshList and refreshHeadViews then restore each game's
 * download state from Aria's task list before drawing. A MyApplication.TaskListener registered in
 * initListeners receives download events, finds the matching bean in headGames or games by id,
 * changes its state number and redraws its button. Button clicks pass a network and Wi‑Fi check
 * before handleDownloadClick opens, installs, stops or starts a download according to that state
 * number.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * 排行榜列表
 */
@SuppressLint("ValidFragment")
public class RankingPage_fragment extends BaseFragment {


    /**
     * 当前页
     */
    int pageIndex = 1;
    /**
     * Header container whose background is picked from currentPage in initViews.
     */
    public RelativeLayout headParent;
    /**
     * 每页展示数量
     */
    int pageSize = 20;
    /**
     * Filled by ButterKnife in onCreateView, and set back to null on unbind, which is why
     * stopLoading checks it for null.
     */
    @Bind(R.id.recycler)
    public HRecyclerView recycler;
    /**
     * Created in initViews and shared with the recycler; a plain vertical list.
     */
    public LinearLayoutManager layoutManager;


    /**
     * 添加的头部
     **/
    View headView;
    /**
     * 头部排行榜绑定的数据依次为第一第二第三
     **/
    ImageView headIcon1, headIcon2, headIcon3;
    /**
     * Index 0, 1 and 2 of headGames are drawn into the views ending in 1, 2 and 3 respectively.
     */
    TextView headName1, headName2, headName3;
    TextView headType1, headType2, headType3;
    /**
     * Header buttons are redrawn by bindButtonState from both refreshHeadViews and every download
     * callback.
     */
    DownloadProgressButton headDownload1, headDownload2, headDownload3;

    /**
     * footerView
     **/
    LoadMoreFooterView footerView;
    /**
     * 排行榜的数据集合及头部数据集合
     **/
    List<GameListBean2.DataBean> games = new ArrayList<>();
    /**
     * Always rebuilt from the first three rows of a response; load-more paging depends on it
     * already holding three entries.
     */
    List<GameListBean2.DataBean> headGames = new ArrayList<>();


    /**
     * 适配器
     **/
    private GameListAdapter<GameListBean2.DataBean> adapter;
    /**
     * MyApplication的监听Aria网络请求状态的接口
     **/
    MyApplication.TaskListener downloadListener;

    /**
     * Bound but never read in the code shown here.
     */
    @Bind(R.id.lv)
    ListView lv;
    /**
     * 页面展示的表现形式
     **/
    int currentPage;
    /**
     * 网络请求排序规则参数
     **/
    String order;

    /**
     * Its click handler only logs Aria task counts.
     */
    @Bind(R.id.btn_temp)
    Button btnTemp;


    /**
     * The no-argument constructor is the one Android uses when it recreates the fragment, so
     * currentPage and order then come back only through onCreate's saved Bundle.
     */
    public RankingPage_fragment() {

    }

    /**
     * Supplies the header background choice (currentPage) and the server sort parameter (order)
     * for this ranking tab.
     */
    public RankingPage_fragment(int currentPage, String order) {
        this.currentPage = currentPage;
        this.order = order;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_homepaga;
    }

    /**
     * Builds the header, the row adapter and the recycler setup; initListeners relies on adapter
     * and the header views created here, so this must run first.
     */
    @Override
    protected void initViews() {
        // Logs the sizes of Aria's task list and unfinished tasks, and the completed-task list
        // when it is not null.
        btnTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("kun", "Aria.download(this).getTotleTaskList():" + Aria.download(context).getTaskList().size());
                Log.i("kun", "Aria.download(this).getTaskList():" + Aria.download(context).getTaskList().size());
                Log.i("kun", "Aria.download(this).getAllNotCompletTask():" + Aria.download(context).getAllNotCompletTask().size());
                if (Aria.download(context).getAllCompleteTask() == null) {
                    return;
                }
                Log.i("kun", "Aria.download(this).getAllCompleteTask():" + Aria.download(context).getAllCompleteTask().size());
            }
        });

        // The header is inflated by hand, not through ButterKnife, so each of its views is looked
        // up by id here.
        headView = View.inflate(context, R.layout.item_listranking_head, null);
        headIcon1 = (ImageView) headView.findViewById(R.id.iv_icon1);
        headName1 = (TextView) headView.findViewById(R.id.tv_name1);
        headType1 = (TextView) headView.findViewById(R.id.tv_type1);
        headDownload1 = (DownloadProgressButton) headView.findViewById(R.id.btn_download1);
        headIcon2 = (ImageView) headView.findViewById(R.id.iv_icon2);
        headName2 = (TextView) headView.findViewById(R.id.tv_name2);
        headType2 = (TextView) headView.findViewById(R.id.tv_type2);
        headDownload2 = (DownloadProgressButton) headView.findViewById(R.id.btn_download2);
        headIcon3 = (ImageView) headView.findViewById(R.id.iv_icon3);
        headName3 = (TextView) headView.findViewById(R.id.tv_name3);
        headType3 = (TextView) headView.findViewById(R.id.tv_type3);
        headDownload3 = (DownloadProgressButton) headView.findViewById(R.id.btn_download3);
        headParent = (RelativeLayout) headView.findViewById(R.id.rl_headParent);


        // Values 0 to 3 select one of four backgrounds; any other value leaves the layout's own
        // background.
        if (currentPage == 0) {
            headParent.setBackgroundResource(R.drawable.bg_ranking1);
        } else if (currentPage == 1) {
            headParent.setBackgroundResource(R.drawable.bg_ranking2);

        } else if (currentPage == 2) {
            headParent.setBackgroundResource(R.drawable.bg_ranking3);

        } else if (currentPage == 3) {
            headParent.setBackgroundResource(R.drawable.bg_ranking4);

        }

        // The anonymous adapter reads the outer games field in convert, so it follows the list
        // even after loadGames swaps in a new list object.
        adapter = new GameListAdapter<GameListBean2.DataBean>(context, R.layout.item_activity_main, games) {
            @Override
            public void convert(CommonViewHolder holder, int position) {

                // position is an index into games, the list without the three header games.
                final GameListBean2.DataBean bean = games.get(position);
                ImageView iv_banner = (ImageView) holder.getView(R.id.iv_banner);
                RelativeLayout rl_list = (RelativeLayout) holder.getView(R.id.rl_list);
                // A row whose is_ad_show is "1" is drawn as a banner image only and gets no
                // download button or click handler.
                if (bean.getIs_ad_show().equals("1")) {
                    rl_list.setVisibility(View.GONE);
                    iv_banner.setVisibility(View.VISIBLE);
                    MyApplication.getInstance().getImageLoader().displayImage(bean.getImg(), iv_banner, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
                } else {
                    rl_list.setVisibility(View.VISIBLE);
                    iv_banner.setVisibility(View.GONE);

                    ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                    MyApplication.getInstance().getImageLoader().displayImage(bean.getIcon(), iv_icon, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                    holder.setText(R.id.tv_name, bean.getName());
                    TextView lable1 = (TextView) holder.getView(R.id.tv_lable);
                    TextView lable2 = (TextView) holder.getView(R.id.tv_lable2);
                    TextView lable3 = (TextView) holder.getView(R.id.tv_lable3);

                    // All three tag labels are hidden first, so a recycled row never keeps tags
                    // from the game it showed before.
                    lable1.setVisibility(View.GONE);
                    lable2.setVisibility(View.GONE);
                    lable3.setVisibility(View.GONE);

                    if (bean.getGame_tag() != null && bean.getGame_tag().size() > 0) {
                        List<GameListBean2.DataBean.GameTagBean> game_tag = bean.getGame_tag();
                        // Only the first three tags get a label; further tags are ignored.
                        for (int i = 0; i < game_tag.size(); i++) {
                            GameListBean2.DataBean.GameTagBean gameTagBean = game_tag.get(i);
                            if (i == 0) {
                                lable1.setVisibility(View.VISIBLE);
                                lable1.setText(gameTagBean.getTitle());

                                // Each tag's color_1 string is parsed by Color.parseColor, so it
                                // must be a form such as "#RRGGBB".
                                setTagColor(lable1, gameTagBean.getColor_1());
                            } else if (i == 1) {
                                lable2.setVisibility(View.VISIBLE);
                                lable2.setText(gameTagBean.getTitle());
                                setTagColor(lable2, gameTagBean.getColor_1());

                            } else if (i == 2) {
                                lable3.setVisibility(View.VISIBLE);
                                lable3.setText(gameTagBean.getTitle());

                                setTagColor(lable3, gameTagBean.getColor_1());
                            }
                        }
                    }

                    TextView textStatus = (TextView) holder.getView(R.id.tv_status);
                    // isTag marks a game with a known download: the status line shows and the
                    // second text line gives "done/total" size instead of type and package size.
                    if (bean.isTag()) {
                        textStatus.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_type, bean.getDownloadSize());
                    } else {
                        textStatus.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_type, bean.getType_title() + " | " + bean.getPackage_size() + "M");
                    }
                    // Border and radius are set on every bind because recycled views can come from
                    // any row.
                    final DownloadProgressButton down = (DownloadProgressButton) holder.getView(R.id.btn_download);
                    down.setShowBorder(true);
                    down.setButtonRadius(10);
                    // Maps the bean's state number to button text, button style and progress;
                    // bindButtonState uses the same mapping for the header. For example, state 4
                    // shows 暂停 with the current percentage and the speed, while 2 shows 继续 with
                    // the percentage kept.
                    switch (bean.getState()) {
                        case -1:
                            down.setCurrentText("打开");
                            down.setState(1);
                            down.setProgress(0);
                            textStatus.setText("已完成");
                            break;
                        case 0:
                            down.setCurrentText("重试");
                            down.setState(2);
                            down.setProgress(bean.getProgress());
                            textStatus.setText("下载失败");
                            break;
                        case 1:
                            down.setCurrentText("安装");
                            down.setState(1);
                            down.setProgress(0);
                            textStatus.setText("已完成");
                            break;
                        case 2:
                            down.setCurrentText("继续");
                            down.setState(2);
                            down.setProgress(bean.getProgress());
                            textStatus.setText("已暂停");
                            break;
                        case 3:
                            down.setCurrentText("等待");
                            down.setProgress(bean.getProgress());
                            down.setState(1);
                            break;
                        case 4:
                            down.setCurrentText("暂停");
                            down.setState(1);
                            down.setProgress(bean.getProgress());
                            textStatus.setText(bean.getSpeed());
                            break;
                        case 5:
                            down.setCurrentText("下载");
                            down.setProgress(0);
                            down.setState(1);
                            break;
                        case 6:
                            down.setCurrentText("下载");
                            down.setProgress(0);
                            down.setState(1);
                            break;
                        case 7:
                            down.setCurrentText("下载");
                            down.setProgress(0);
                            down.setState(1);
                            break;
                        case 8:
                            down.setCurrentText("解压中");
                            down.setState(1);
                            down.setProgress(0);
                            textStatus.setText("解压中");
                            break;
                    }
                    // The listener captures this row's bean, so the click acts on its state at
                    // click time.
                    down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network at all, only states 1 (install) and -1 (open) can
                            // proceed, because both work on local files or apps.
                            if (!NetworkUtils.isNetworkAvailable(context) && bean.getState() != 1 && bean.getState() != -1) {
                                ToastUtils.showCenterToast("请检查网络连接");
                                return;
                            } else if (!NetworkUtils.isWifiConnected(context) && bean.getState() != 1 && bean.getState() != -1 && bean.getState() != 4) {
                                // On mobile data, anything other than install, open or the running
                                // state 4 (whose click only stops) asks for confirmation before
                                // downloading.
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
                                                // A confirmed download still goes through
                                                // handleDownloadClick, which reads the bean's state
                                                // again.
                                                handleDownloadClick(bean);

                                            }
                                        })
                                        .show();
                                // Returning here keeps the download from starting until the user
                                // confirms.
                                return;
                            }

                            handleDownloadClick(bean);
                        }
                    });

                }
            }

        };


        // The header must be added before setAdapter so it sits above the ranked rows.
        recycler.addHeaderView(headView);
        recycler.setLoadMoreEnabled(true);//设置为能加载更多
        recycler.setRefreshEnabled(false);//设置不能刷新
        layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
        // Change animations are turned off so the frequent notifyItemChanged calls made during
        // progress updates redraw the row without flicker.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recycler.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // Kept so load-more and stopLoading can set the footer to LOADING or GONE.
        footerView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);

        // 记录上一次滑动事件的Y坐标
        final float[] lastEventY = {0};

        // Records the raw Y of each move event in lastEventY, and returns false so the recycler
        // still scrolls and handles touches.
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        float moveEventY = event.getRawY();
                        if (lastEventY[0] != 0) {
                            float previousEventY = lastEventY[0];
                        }
                        lastEventY[0] = moveEventY;

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Registers paging, row and header click handlers, and the download listener that keeps
     * buttons in step with Aria events.
     */
    @Override
    protected void initListeners() {
        // Resets to page 1 and replaces the whole list (more is false). Refresh is disabled in
        // initViews, so this runs only if refresh is switched on again.
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadGames(context, order, pageIndex + "", pageSize + "", false, false);

            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request and lowered again in onFailure and
                // onServerError, so a failed page is asked for again on the next scroll.
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                pageIndex++;
                loadGames(context, order, pageIndex + "", pageSize + "", true, true);
            }
        });
        /**
         * 列表项的点击事件
         */
        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                Log.i("kun", "position：" + currentPage);
                // Rows are indexed in games only; the header games open through the three icon
                // handlers below.
                final GameListBean2.DataBean bean = games.get(position);
                startActivity(new Intent(context, GameDetail_Activity.class)
                        .putExtra("gameId", bean.getId()));
            }
        });
        /**
         *头部三项分别点击事件
         */
        headIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header icon checks that headGames reaches its index, so taps before the
                // first load finish do nothing.
                if (headGames == null || headGames.size() <= 0 || headGames.get(0) == null) {
                    return;
                }
                GameListBean2.DataBean topBean = headGames.get(0);
                startActivity(new Intent(context, GameDetail_Activity.class)
                        .putExtra("gameId", topBean.getId()));
            }
        });
        headIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headGames == null || headGames.size() <= 1 || headGames.get(1) == null) {
                    return;
                }
                GameListBean2.DataBean topBean = headGames.get(1);
                startActivity(new Intent(context, GameDetail_Activity.class)
                        .putExtra("gameId", topBean.getId()));
            }
        });
        headIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headGames == null || headGames.size() <= 2 || headGames.get(2) == null) {
                    return;
                }
                GameListBean2.DataBean topBean = headGames.get(2);
                startActivity(new Intent(context, GameDetail_Activity.class)
                        .putExtra("gameId", topBean.getId()));
            }
        });

        // Every callback follows the same pattern. It first updates the matching header game,
        // where index 0 to 2 picks headDownload1 to 3, then the matching list row via
        // findIndexById. Matching uses the task's extend field, which handleDownloadClick sets to
        // the game id.
        downloadListener = new MyApplication.TaskListener() {
            // Download began: the game becomes state 4 (暂停 button) with isTag on, so its size text
            // shows.
            @Override
            public void onTaskStart(DownloadTask downloadTask) {
                Log.i("kun", "taskStart:" + currentPage);


                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        // Only the first header game with this id is updated, because the loop
                        // breaks after it.
                        if (downloadTask.getExtendField().equals(fgBean.getId())) {
                            headGames.get(i).setState(4);
                            headGames.get(i).setTag(true);
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                // An empty map means the game is not on this page's list, so only the header, if
                // any, was changed.
                Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                bean.setState(4);
                bean.setTag(true);
                adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));

            }

            // Id-only start event: a failed game (0) stays failed, and any other game is set to
            // paused (2).
            @Override
            public void onTaskStart(String id) {
                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (id.equals(fgBean.getId())) {
                            if (headGames.get(i).getState() == 0) {
                                headGames.get(i).setState(0);
                            } else {
                                headGames.get(i).setState(2);
                            }
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(id);
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(id));
                if (bean.getState() == 0) {
                    bean.setState(0);
                } else {
                    bean.setState(2);
                }
                adapter.notifyItemChanged(stringIntegerMap.get(id));

            }

            // Stop event: the same rule as the id-only start, failed stays 0 and anything else
            // becomes 2, which shows the 继续 button with progress kept.
            @Override
            public void onTaskStop(DownloadTask downloadTask) {
                Log.i("kun", "taskStop");

                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (downloadTask.getExtendField().equals(fgBean.getId())) {
                            if (headGames.get(i).getState() == 0) {
                                headGames.get(i).setState(0);
                            } else {
                                headGames.get(i).setState(2);
                            }
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                if (bean.getState() == 0) {
                    bean.setState(0);
                } else {
                    bean.setState(2);
                }
                adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));
            }

            // Id-only stop: the header game becomes state 1 (安装); the list row becomes state 3
            // with isTag cleared, so its type and package size show again.
            @Override
            public void onTaskStop(String id) {


                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (id.equals(fgBean.getId())) {
                            headGames.get(i).setState(1);
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(id);
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(id));
                bean.setState(3);
                bean.setTag(false);
                adapter.notifyItemChanged(stringIntegerMap.get(id));
            }

            // Cancel: state 7 shows a plain 下载 button with zero progress, and isTag is cleared.
            @Override
            public void onTaskCancel(DownloadTask downloadTask) {

                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (downloadTask.getExtendField().equals(fgBean.getId())) {
                            headGames.get(i).setState(7);
                            headGames.get(i).setTag(false);
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                bean.setState(7);
                bean.setTag(false);
                adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));

            }

            // Unzipping: state 8 shows 解压中 with zero progress.
            @Override
            public void onUnzipping(String id) {


                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (id.equals(fgBean.getId())) {
                            headGames.get(i).setState(8);
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(id);
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(id));
                bean.setState(8);
                bean.setTag(false);
                adapter.notifyItemChanged(stringIntegerMap.get(id));
            }

            // Failure work is posted to the UI thread because it touches views; the cast requires
            // context to be an Activity.
            @Override
            public void onTaskFail(final DownloadTask downloadTask) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (headGames != null && headGames.size() > 0) {
                            for (int i = 0; i < headGames.size(); i++) {
                                GameListBean2.DataBean fgBean = headGames.get(i);
                                DownloadProgressButton btn = null;
                                if (i == 0) {
                                    btn = headDownload1;
                                } else if (i == 1) {
                                    btn = headDownload2;
                                } else if (i == 2) {
                                    btn = headDownload3;
                                }
                                if (downloadTask.getExtendField().equals(fgBean.getId())) {
                                    headGames.get(i).setState(0);
                                    bindButtonState(headGames.get(i), btn);
                                    break;
                                }
                            }
                        }
                        Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                        if (stringIntegerMap.size() == 0) {
                            return;
                        }
                        GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                        bean.setState(0);
                        adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));
                        // After the button shows 重试, the failed task is paused in Aria by its key.
                        Aria.download(RankingPage_fragment.this).load(downloadTask.getKey()).pause();

                    }
                });

            }

            // Reloads every page loaded so far as one request, so states are rebuilt from the
            // server and Aria. With pageIndex 3 and pageSize 20 it asks for page "1" of size "60".
            @Override
            public void onTaskFail(String id) {
                loadGames(context, order, "1", pageIndex * pageSize + "", true, false);
            }

            // Progress event: percent is the downloaded bytes times 100 divided by the file size,
            // computed in long before the int cast. For example, 5,000,000 of 20,000,000 gives 25.
            // A zero size gives 0, which avoids division by zero.
            @Override
            public void onTaskRunning(final DownloadTask downloadTask) {

                Log.i("kun", "taskRunning");

                if (headGames != null && headGames.size() > 0) {
                    for (int i = 0; i < headGames.size(); i++) {
                        GameListBean2.DataBean fgBean = headGames.get(i);
                        DownloadProgressButton btn = null;
                        if (i == 0) {
                            btn = headDownload1;
                        } else if (i == 1) {
                            btn = headDownload2;
                        } else if (i == 2) {
                            btn = headDownload3;
                        }
                        if (downloadTask.getExtendField().equals(fgBean.getId())) {
                            long len = downloadTask.getFileSize();
                            int p = len == 0 ? 0 : (int) (downloadTask.getCurrentProgress() * 100 / len);
                            headGames.get(i).setTag(true);
                            headGames.get(i).setProgress(p);
                            headGames.get(i).setSpeed(SpeedFormatter.formatSpeed(downloadTask.getSpeed()));
                            // The size text reads "done/total", using formatSize so a negative
                            // current progress shows as "0".
                            headGames.get(i).setDownloadSize(formatSize(downloadTask.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadTask.getFileSize()));
                            headGames.get(i).setState(4);
                            bindButtonState(headGames.get(i), btn);
                            break;
                        }
                    }
                }
                Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                if (stringIntegerMap.size() == 0) {
                    return;
                }
                GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                long len = downloadTask.getFileSize();
                int p = len == 0 ? 0 : (int) (downloadTask.getCurrentProgress() * 100 / len);
                bean.setTag(true);
                bean.setProgress(p);
                bean.setSpeed(SpeedFormatter.formatSpeed(downloadTask.getSpeed()));
                bean.setDownloadSize(formatSize(downloadTask.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(downloadTask.getFileSize()));
                bean.setState(4);
                adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));

            }

            // Same full reload as onTaskFail(String), covering all pageIndex pages in one request.
            @Override
            public void onTaskRunning(String id) {
                loadGames(context, order, "1", pageIndex * pageSize + "", true, false);
            }

            // Completion: the game becomes state 1, so its button reads 安装 and a click installs
            // the file.
            @Override
            public void onTaskComplete(final DownloadTask downloadTask) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (headGames != null && headGames.size() > 0) {
                            for (int i = 0; i < headGames.size(); i++) {
                                GameListBean2.DataBean fgBean = headGames.get(i);
                                DownloadProgressButton btn = null;
                                if (i == 0) {
                                    btn = headDownload1;
                                } else if (i == 1) {
                                    btn = headDownload2;
                                } else if (i == 2) {
                                    btn = headDownload3;
                                }
                                if (downloadTask.getExtendField().equals(fgBean.getId())) {
                                    headGames.get(i).setState(1);
                                    bindButtonState(headGames.get(i), btn);
                                    break;
                                }
                            }
                        }
                        Map<String, Integer> stringIntegerMap = findIndexById(downloadTask.getExtendField());
                        if (stringIntegerMap.size() == 0) {

                            return;
                        }
                        GameListBean2.DataBean bean = games.get(stringIntegerMap.get(downloadTask.getExtendField()));
                        bean.setState(1);
                        adapter.notifyItemChanged(stringIntegerMap.get(downloadTask.getExtendField()));
                    }
                });
            }
        };
        // Registered on the application singleton, so onDestroy must remove it or the application
        // keeps a reference to this fragment.
        MyApplication.getInstance().addListener(downloadListener);
    }


    /**
     * Negative sizes are shown as "0" rather than being passed to CommonUtil.formatFileSize.
     */
    private String formatSize(long size) {
        if (size < 0) {
            return "0";
        } else {
            return CommonUtil.formatFileSize(size);
        }
    }

    /**
     * 根据id查找
     */
    private Map<String, Integer> findIndexById(String downloadGameId) {
        // Returns a one-entry map from the id to the index of its first match in games, or an
        // empty map when there is none. Callers test size() before calling get.
        Map<String, Integer> resultMap = new HashMap<>();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getId().equals(downloadGameId)) {
                resultMap.put(downloadGameId, i);
                return resultMap;
            }
        }
        return resultMap;
    }

    /**
     * Initial load: page pageIndex as a fresh list (more false), with the footer showing LOADING
     * until stopLoading runs.
     */
    @Override
    protected void loadData() {
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadGames(context, order, pageIndex + "", pageSize + "", true, false);
    }

    /**
     * encrypt is passed through to ServerApi unchanged. more chooses between appending a page
     * (true) and replacing the list (false).
     */
    private void loadGames(Context mContext, String order, String page, String pageSize, boolean encrypt, final boolean more) {
        ServerApi.getGamesByOrder(mContext, order, page, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                // The footer is cleared before parsing, so it stops even when the response is
                // rejected below.
                stopLoading();
                GameListBean2 gameListBean = new Gson().fromJson(response, GameListBean2.class);
                if (gameListBean != null) {

                    // A fresh load needs at least three rows to fill the header; a more load needs
                    // at least one. Smaller responses change nothing.
                    if (gameListBean.getData() == null || gameListBean.getData().size() <= (more ? 0 : 2)) {
                        return;
                    }
                    // For more, the header games are put back at the front so the three removals
                    // below take out the same three games. Example: 17 listed rows plus 20 new
                    // rows, plus 3 header games, make 40; removing the first three leaves 37 with
                    // the header unchanged.
                    if (more) {
                        games.addAll(gameListBean.getData());
                        games.add(0, headGames.get(0));
                        games.add(1, headGames.get(1));
                        games.add(2, headGames.get(2));
                    } else {
                        // This replaces the list object, so refreshList hands the new list to the
                        // adapter through setData.
                        games = gameListBean.getData();
                    }
                    // The first three rows always become the header; this needs games to hold at
                    // least three entries, which the size check above ensures.
                    headGames.clear();
                    headGames.add(0, games.get(0));
                    headGames.add(1, games.get(1));
                    headGames.add(2, games.get(2));
                    // Removing index 0 three times drops the three header games, so rows start at
                    // the fourth-ranked game.
                    games.remove(0);
                    games.remove(0);
                    games.remove(0);
                    // The list is redrawn before the header, and both read their saved download
                    // states from Aria.
                    refreshList();
                    refreshHeadViews();
                }
            }

            @Override
            public void onFailure(String error) {
                stopLoading();
                // Rolls back the increment made in onLoadMore, so the same page is asked for
                // again.
                if (more) pageIndex--;
            }

            @Override
            public void onServerError(String error) {
                stopLoading();
                if (more) pageIndex--;
            }
        });
    }


    /**
     * Both checks allow a response that arrives after the view was unbound.
     */
    private void stopLoading() {
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (footerView != null) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }


    private void setTagColor(TextView textView, String color) {
        // mutate gives this label its own drawable state, so recoloring one tag does not recolor
        // other views that share the background resource.
        GradientDrawable gd = (GradientDrawable) textView.getBackground().mutate();
        gd.setColor(Color.parseColor(color));
    }

    /**
     * 设置显示安装打开下载,暂停继续状态
     */
    private void bindButtonState(final GameListBean2.DataBean bean, final DownloadProgressButton down) {
        // Applies the same state-to-button mapping as the adapter, without status text, to a
        // header button, and sets a fresh click listener on the given bean each time.
        down.setShowBorder(true);
        down.setButtonRadius(10);

        switch (bean.getState()) {

            case 4:
                down.setCurrentText("暂停");
                down.setState(1);
                down.setProgress(bean.getProgress());

                break;
            case 3:
                down.setCurrentText("等待");
                down.setProgress(bean.getProgress());
                down.setState(1);

                break;
            case 2:
                down.setCurrentText("继续");
                down.setState(2);
                down.setProgress(bean.getProgress());
                break;
            case 1:
                down.setCurrentText("安装");
                down.setState(1);
                down.setProgress(0);
                break;
            case 5:
                down.setCurrentText("下载");
                down.setProgress(0);
                down.setState(1);
                break;
            case 0:
                down.setCurrentText("重试");
                down.setState(2);
                down.setProgress(bean.getProgress());
                break;
            case -1:
                down.setCurrentText("打开");
                down.setState(1);
                down.setProgress(0);

                break;
            case 6:
                down.setCurrentText("下载");
                down.setProgress(0);
                down.setState(1);
                break;
            case 7:
                down.setCurrentText("下载");
                down.setProgress(0);
                down.setState(1);
                break;
            case 8:
                down.setCurrentText("解压中");
                down.setState(1);
                down.setProgress(0);

                break;
        }
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same network gate as the list rows: offline only install and open work, and
                // mobile data needs confirmation except for install, open and running.
                if (!NetworkUtils.isNetworkAvailable(context) && bean.getState() != 1 && bean.getState() != -1) {
                    ToastUtils.showCenterToast("请检查网络连接");
                    return;
                } else if (!NetworkUtils.isWifiConnected(context) && bean.getState() != 1 && bean.getState() != -1 && bean.getState() != 4) {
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
                                    handleDownloadClick(bean);

                                }
                            })
                            .show();

                    return;
                }


                handleDownloadClick(bean);
            }
        });
    }

    /**
     * Acts on the bean's state number: -1 opens the app; 3 and 4 stop the task; 0, 2, 5, 6 and 7
     * start or resume a download; 1 installs or downloads again. Any other state, such as 8, does
     * nothing.
     */
    private void handleDownloadClick(GameListBean2.DataBean bean) {


        switch (bean.getState()) {
            case -1:
                AppUtils.startApp(context, bean.getPackage_name());
                break;
            case 3://等待中
            case 4://下载中
                // The task is identified by the package URL, the same key used when it was
                // started.
                Aria.download(context)
                        .load(bean.getPackage_url())     //读取下载地址
                        .stop();                     //停止下载
                break;
            case 2://继续下载
            case 0://重试
            case 5://下载
            case 6:
            case 7:
                // Each package_url_param entry becomes an HTTP header on the download request; a
                // repeated key keeps the last value.
                Map<String, String> headermap = new HashMap<>();
                for (GameListBean2.DataBean.PackageUrlParamBean pack : bean.getPackage_url_param()) {
                    headermap.put(pack.getKey(), pack.getValue());
                }
                String downloadPath;
                // The last three characters of the package URL pick the file type, so the URL must
                // have at least three characters. For example, ".../game.apk" saves as
                // Download/<name>.apk and any other ending as .zip.
                if (bean.getPackage_url().substring(bean.getPackage_url().length() - 3, bean.getPackage_url().length()).equals("apk")) {
                    downloadPath = downloadFilePath(bean.getName(), ".apk");

                } else {
                    downloadPath = downloadFilePath(bean.getName(), ".zip");
                }
                // A null path means the name did not resolve inside the Download folder, so no
                // task is started.
                if (downloadPath == null) {
                    break;
                }
                // The extend field carries the game id; every TaskListener callback matches it
                // against bean ids to find the row to update.
                Aria.download(context)
                        .load(bean.getPackage_url())
                        .addHeaders(headermap)
                        .setExtendField(bean.getId())
                        .setDownloadPath(downloadPath)
                        .start();
                // The bean is stored as JSON under its id, so the game's data can be looked up by
                // id later.
                SpUtils.putString(context, bean.getId(), new Gson().toJson(bean));
                break;
            case 1:
                // Install always looks for the .apk file, whatever the URL ending. If that file is
                // gone, the code falls through to a new download.
                String apkPath = downloadFilePath(bean.getName(), ".apk");
                if (apkPath != null && FileUtils.isFileExists(apkPath)) {
                    ApkInstaller.install(context, new File(apkPath));
                    break;
                }
                Map<String, String> headermap2 = new HashMap<>();
                for (GameListBean2.DataBean.PackageUrlParamBean pack : bean.getPackage_url_param()) {
                    headermap2.put(pack.getKey(), pack.getValue());
                }
                String downloadPath2;

                if (bean.getPackage_url().substring(bean.getPackage_url().length() - 3, bean.getPackage_url().length()).equals("apk")) {
                    downloadPath2 = downloadFilePath(bean.getName(), ".apk");

                } else {
                    downloadPath2 = downloadFilePath(bean.getName(), ".zip");
                }
                if (downloadPath2 == null) {
                    break;
                }
                Aria.download(context)
                        .load(bean.getPackage_url())
                        .addHeaders(headermap2)
                        .setExtendField(bean.getId())
                        .setDownloadPath(downloadPath2)
                        .start();
                SpUtils.putString(context, bean.getId(), new Gson().toJson(bean));
        }
    }

    /**
     * Returns the external-storage Download path for name plus suffix, or null when the resolved
     * file would fall outside that folder or the canonical path cannot be read. For example, a
     * name starting with "../" resolves outside it and yields null.
     */
    private String downloadFilePath(String name, String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        try {
            String base = dir.getCanonicalPath() + File.separator;
            // Canonical paths resolve "." and ".." segments, so the startsWith check compares real
            // locations.
            if (new File(dir, name + suffix).getCanonicalPath().startsWith(base)) {
                // The returned string is built from the storage root, not from the canonical path
                // checked above.
                return Environment.getExternalStorageDirectory() + "/Download/" + name + suffix;
            }
        } catch (IOException e) {
            Log.i("kun", "downloadFilePath:" + e.getMessage());
        }
        return null;
    }


    /**
     * 根据Aria的下载任务刷新头部三项的数据和按钮状态
     */
    public void refreshHeadViews() {
        // Aria's list is copied into a new list, so a null result just means no tasks.
        List<DownloadEntity> datas = Aria.download(this).getTaskList();
        List<DownloadEntity> taskList = new ArrayList<>();
        if (datas != null) {
            for (DownloadEntity data : datas) {
                taskList.add(data);
            }
        }
        for (DownloadEntity entity : taskList) {
            for (int i = 0; i < headGames.size(); i++) {
                GameListBean2.DataBean bean = headGames.get(i);
                // A task's getStr value is compared with the game id; this is the id given to
                // setExtendField when the download was started.
                if (entity.getStr().equals(bean.getId())) {

                    // An installed package wins over any task record and gives state -1 (打开).
                    if (AppUtils.isAppInstalled(context, bean.getPackage_name())) {
                        bean.setState(-1);

                    } else {
                        if (FileUtils.isFileExists(entity.getDownloadPath())) {

                            // Reads the state number saved under the game id plus "taskStatus",
                            // defaulting to 5 (a 下载 button) when none was stored.
                            bean.setState(SpUtils.getInt(context, entity.getStr() + "taskStatus", 5));

                            long len = entity.getFileSize();
                            // Same percentage rule as onTaskRunning: bytes times 100 over the file
                            // size, or 0 when the size is 0.
                            int p = len == 0 ? 0 : (int) (entity.getCurrentProgress() * 100 / len);
                            bean.setProgress(p);
                            bean.setDownloadSize(formatSize(entity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(entity.getFileSize()));
                            bean.setTag(true);

                        } else {

                            // A task whose file no longer exists is cancelled, and the game keeps
                            // whatever state the server data gave it.
                            Aria.download(this).load(entity.getKey()).cancel();
                        }
                    }

                }


            }
        }
        // Texts and icons are written for up to three header games; every header button is redrawn
        // through bindButtonState.
        for (int i = 0; i < headGames.size(); i++) {
            DownloadProgressButton btn = null;
            if (i == 0) {
                MyApplication.getInstance().getImageLoader().displayImage(headGames.get(i).getIcon(), headIcon1, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                headName1.setText(headGames.get(i).getName());
                headType1.setText(headGames.get(i).getType_title() + " | " + headGames.get(i).getPackage_size() + "M");
                btn = headDownload1;
            } else if (i == 1) {
                MyApplication.getInstance().getImageLoader().displayImage(headGames.get(i).getIcon(), headIcon2, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                headName2.setText(headGames.get(i).getName());
                headType2.setText(headGames.get(i).getType_title() + " | " + headGames.get(i).getPackage_size() + "M");

                btn = headDownload2;
            } else if (i == 2) {
                MyApplication.getInstance().getImageLoader().displayImage(headGames.get(i).getIcon(), headIcon3, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(20)));
                headName3.setText(headGames.get(i).getName());
                headType3.setText(headGames.get(i).getType_title() + " | " + headGames.get(i).getPackage_size() + "M");
                btn = headDownload3;
            } else {
                // Indexes past 2 have no header views and are skipped.
                continue;
            }
            bindButtonState(headGames.get(i), btn);
        }
    }


    /**
     * 根据Aria的下载任务刷新列表数据
     */
    public void refreshList() {

        // Applies the same Aria-based state recovery as refreshHeadViews to every listed game.
        List<DownloadEntity> datas = Aria.download(this).getTaskList();
        List<DownloadEntity> taskList = new ArrayList<>();
        if (datas != null) {
            for (DownloadEntity data : datas) {
                taskList.add(data);
            }
        }
        for (DownloadEntity entity : taskList) {

            for (int i = 0; i < games.size(); i++) {
                GameListBean2.DataBean bean = games.get(i);
                if (entity.getStr().equals(bean.getId())) {


                    if (AppUtils.isAppInstalled(context, bean.getPackage_name())) {
                        bean.setState(-1);
                    } else {
                        if (FileUtils.isFileExists(entity.getDownloadPath())) {

                            bean.setState(SpUtils.getInt(context, entity.getStr() + "taskStatus", 5));
                            long len = entity.getFileSize();
                            int p = len == 0 ? 0 : (int) (entity.getCurrentProgress() * 100 / len);
                            bean.setProgress(p);
                            bean.setDownloadSize(formatSize(entity.getCurrentProgress()) + "/" + CommonUtil.formatFileSize(entity.getFileSize()));
                            bean.setTag(true);

                        } else {

                            Aria.download(this).load(entity.getKey()).cancel();
                        }
                    }
                }
            }
        }
        // setData is needed because loadGames may have replaced the games list object.
        adapter.setData(games);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values the no-argument constructor cannot supply, using the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            order = savedInstanceState.getString("order");
            currentPage = savedInstanceState.getInt("currentPage");
            pageIndex = savedInstanceState.getInt("pageIndex");
            pageSize = savedInstanceState.getInt("pageSize");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds recycler, lv and btnTemp to the view returned by the base class.
        butterknife.ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the listener added at the end of initListeners.
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so callbacks that run later see a null recycler.
        butterknife.ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These four keys must match those read in onCreate; pageIndex is saved so the number of
        // pages loaded survives recreation.
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", currentPage);
        outState.putInt("pageIndex", pageIndex);
        outState.putInt("pageSize", pageSize);
        outState.putString("order", order);
    }
}
