/*
 * Hosts the ranking tab. Four ranking pages sit in a NoScrollViewPage driven by four tab labels,
 * and a badge shows how many download tasks are in counted states. The badge is refreshed once in
 * loadData and then from a task listener that initListeners registers with MyApplication and
 * onDestroyView removes. Counting reads the downloader's task list and looks up each task's saved
 * status in preferences. Tapping a tab switches the page, the colours and the scroll position;
 * other targets open the drawer, the download screen or search.
 */
package com.renvidor.gamebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.Search_Activity;
import com.renvidor.gamebox.adapter.RankingPagerAdapter;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.widget.NoScrollViewPage;

import java.util.ArrayList;
import java.util.List;

public class TabRanking_Fragment extends BaseFragment {
    /**
     * Page source; the tab handlers index its fragments list from 0 to 3 and cast each entry to
     * RankingPage_fragment.
     */
    RankingPagerAdapter adapter;


    @Bind(R.id.vp)
    NoScrollViewPage vp;
    @Bind(R.id.tv_tab1)
    TextView tvTab1;
    @Bind(R.id.tv_tab2)
    TextView tvTab2;
    @Bind(R.id.tv_tab3)
    TextView tvTab3;
    @Bind(R.id.tv_tab4)
    TextView tvTab4;
    @Bind(R.id.ll_tab)
    LinearLayout llTab;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
    /**
     * Kept in a field so onDestroyView can pass the same instance to removeListener.
     */
    MyApplication.TaskListener downloadListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        adapter = new RankingPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 5 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        vp.setOffscreenPageLimit(5);
        vp.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {

        /**
         * 刷新tabhost的下载任务和正在下载任务的数量
         */
        downloadListener = new MyApplication.TaskListener() {
            // Start, running and string-id stop events recount directly on whatever thread
            // delivers them. Cancel, object stop, string start, string fail and unzipping events
            // leave the badge unchanged.
            @Override
            public void onTaskStart(DownloadTask task) {
                refreshTaskCount();
            }

            @Override
            public void onTaskStop(DownloadTask task) {
            }

            @Override
            public void onTaskStart(String id) {
            }

            @Override
            public void onTaskRunning(DownloadTask task) {
                refreshTaskCount();
            }

            @Override
            public void onTaskStop(String id) {
                refreshTaskCount();
            }

            @Override
            public void onTaskRunning(String id) {
                refreshTaskCount();
            }

            // Complete and fail events post the recount to the UI thread through the host, so
            // context must be an Activity here.
            @Override
            public void onTaskComplete(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskCount();
                    }
                });
            }

            @Override
            public void onTaskCancel(DownloadTask task) {
            }

            @Override
            public void onTaskFail(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskCount();
                    }
                });
            }

            @Override
            public void onTaskFail(String id) {

            }

            @Override
            public void onUnzipping(String id) {

            }

        };
        // The listener stays registered with the application object until onDestroyView removes
        // it, after which badge updates stop.
        MyApplication.getInstance().addListener(downloadListener);
    }

    @Override
    protected void loadData() {
        // Sets the initial badge value before any task event arrives.
        refreshTaskCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @OnClick({R.id.iv_classification, R.id.rl_search, R.id.fl, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opening the drawer requires the host to be MainActivity; any other host gives a
            // ClassCastException.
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
            case R.id.tv_tab1:
                // All four labels are first reset to the inactive colour, then the chosen one is
                // set white, so only one label is highlighted; the strip behind the tabs takes
                // that tab's own colour.
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab1.setTextColor(Color.parseColor("#ffffff"));
                // false switches pages without the slide animation. The chosen page's list is then
                // scrolled back to the top, which needs fragments.get(0) to be a
                // RankingPage_fragment whose layoutManager is already set.
                vp.setCurrentItem(0, false);
                llTab.setBackgroundColor(Color.parseColor("#3bd7a3"));
                ((RankingPage_fragment) adapter.fragments.get(0)).layoutManager.scrollToPosition(0);

                break;
            case R.id.tv_tab2:
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#ffffff"));
                vp.setCurrentItem(1, false);
                llTab.setBackgroundColor(Color.parseColor("#e2822e"));
                ((RankingPage_fragment) adapter.fragments.get(1)).layoutManager.scrollToPosition(0);

                break;
            case R.id.tv_tab3:
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#ffffff"));
                vp.setCurrentItem(2, false);
                llTab.setBackgroundColor(Color.parseColor("#3B8DD7"));
                ((RankingPage_fragment) adapter.fragments.get(2)).layoutManager.scrollToPosition(0);

                break;
            case R.id.tv_tab4:
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#ffffff"));
                vp.setCurrentItem(3, false);
                llTab.setBackgroundColor(Color.parseColor("#913bd7"));
                ((RankingPage_fragment) adapter.fragments.get(3)).layoutManager.scrollToPosition(0);

                break;
        }
    }

    /**
     * For example, three counted tasks make the badge visible with the text "3"; zero hides it
     * with GONE so it takes no space.
     */
    private void refreshTaskCount() {
        int taskNum = countActiveTasks();
        if (taskNum == 0) {
            tvTaskCount.setVisibility(View.GONE);
        } else {
            tvTaskCount.setVisibility(View.VISIBLE);
            tvTaskCount.setText(taskNum + "");
        }
    }

    private int countActiveTasks() {
        // A null task list is replaced by an empty one, giving a count of 0 and a hidden badge.
        List<DownloadEntity> list = Aria.download(this).getTaskList();
        if (list == null) {
            list = new ArrayList<>();
        }
        int num = 0;
        // The status is read from preferences under the task's game id followed by "taskStatus".
        // For example, stored states 2, 5 and 4 give a count of 2.
        for (DownloadEntity downloadEntity : list) {
            // saved task status, 5 when nothing was stored; only states 2, 4, 0 and 3 are counted
            int state = SpUtils.getInt(context, downloadEntity.getStr() + "taskStatus", 5);
            if (state == 2 ||
                    state == 4 ||
                    state == 0 || state == 3) {
                num += 1;
            }
        }
        return num;
    }

}
