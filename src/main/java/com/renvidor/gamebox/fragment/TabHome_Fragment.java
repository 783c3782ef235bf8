/*
 * Builds the home screen: a tab strip over a pager of column pages from HomePagerAdapter, a search
 * field whose text comes from the server, and a badge counting active downloads. initViews first
 * rewrites stored download statuses, then builds the pager from the column list cached under
 * "modulesTabl" if there is one; loadData fetches the columns, recounts the badge and fetches the
 * search text. modulesLoaded, set only when the cache built the pager, stops the network result
 * from building it a second time. The listener registered in initListeners recounts the badge on
 * download callbacks and is removed in onDestroyView.
 */
package com.renvidor.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsEntity;
import com.google.gson.Gson;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.HomePagerAdapter;
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.Search_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameModules_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.widget.CustomViewPager;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * A simple {@link Fragment} subclass.
 */
public class TabHome_Fragment extends BaseFragment {

    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.vp)
    CustomViewPager vp;
    @Bind(R.id.tabs)
    TabLayout tabStrip;
    @Bind(R.id.editText)
    TextView etSearch;
    @Bind(R.id.tv_taskCount)
    TextView tvTaskCount;
    /**
     * Holds the cached columns once initViews has parsed them; loadModules builds its pager from
     * its own list and leaves this one alone.
     */
    List<GameModules_Bean.DataBean> dataList = new ArrayList<>();
    protected static final String[] tabTitles = {"首页", "破解修改", "中文游戏", "汉化游戏", "最新游戏","大型游戏"};
    HomePagerAdapter  pagerAdapter;
    /**
     * True only after initViews built the pager from the cache; loadModules never sets it.
     */
    boolean modulesLoaded = false;
    MyApplication.TaskListener downloadListener;
    /**
     * Saved in onSaveInstanceState and restored in onCreate under the key "gameType"; starts as an
     * empty string.
     */
    String gameType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected void initViews() {
        //游戏恢复初始状态
        List<AbsEntity> totalTask = Aria.download(context).getTotalTaskList();
        if (totalTask == null)
            totalTask = new ArrayList<>();
        for (AbsEntity absEntity : totalTask) {
            String taskKey = absEntity.getStr();
            int status = SpUtils.getInt(context, taskKey + "taskStatus", 5);
            if (status == 4) {
                SpUtils.putInt(context, taskKey + "taskStatus", 2);
            }
        }
        String modulesRaw = SpUtils.getString(context, "modulesTabl");
        // Only a non-empty cached string is parsed, and the pager is built only if it holds at
        // least one column.
        if (!modulesRaw.equals("")) {
            GameModules_Bean modulesBean = new Gson().fromJson(SpUtils.getString(context, "modulesTabl"), GameModules_Bean.class);
            if (modulesBean.getData() != null && modulesBean.getData().size() > 0) {
                dataList = modulesBean.getData();
                pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), dataList);
                // Keeps up to five pages on each side of the current one alive while the user
                // swipes.
                vp.setOffscreenPageLimit(5);
                vp.setAdapter(pagerAdapter);
                // With six or more columns the tabs scroll; with five or fewer they keep
                // TabLayout's default mode.
                if (dataList.size() > 5) {
                    tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                // Creates one tab per page of the adapter just set and keeps the tab selection and
                // pager in step.
                tabStrip.setupWithViewPager(vp);
                modulesLoaded = true;
            }
        }


    }


    @Override
    protected void initListeners() {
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
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTaskCount();
                    }
                });
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                ((Activity) context).runOnUiThread(new Runnable() {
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
        String channel = AnalyticsConfig.getChannel(context);
        if(channel.equals("_360")){
        }

        // Columns are fetched on every loadData, and the search text request asks for config type
        // "fixed_search".
        loadModules(context, false);
        refreshTaskCount();
        loadSearchHint(context, "fixed_search", false);
    }

    //根据回调更新任务数量
    private void refreshTaskCount() {
        int totalTaskCount = countActiveTasks();
        // A count of 0 hides the badge; 2 active tasks show "2".
        if (totalTaskCount == 0) {
            tvTaskCount.setVisibility(View.GONE);
        } else {
            tvTaskCount.setVisibility(View.VISIBLE);
            tvTaskCount.setText(totalTaskCount + "");
        }
    }

    /**
     * 统计状态为0、2、3、4的下载任务数量
     */
    private int countActiveTasks() {
        int count = 0;
        // Counts from getTaskList of Aria.download(this), while initViews walks getTotalTaskList.
        // A null list counts as 0, and tasks with no stored status read as 5 and are skipped.
        List<DownloadEntity> allTask = Aria.download(this).getTaskList();
        if (allTask == null)
            allTask = new ArrayList<>();
        for (DownloadEntity task : allTask) {
            int status = SpUtils.getInt(context, task.getStr() + "taskStatus", 5);
            if (status == 2 || status == 4 || status == 0 || status == 3) {
                count++;
            }
        }
        return count;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment gets a bundle; on first creation gameType keeps its empty
        // default.
        if(savedInstanceState!=null){
            gameType = savedInstanceState.getString("gameType");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameType",gameType);
    }

    private void loadSearchHint(Context context, String type, boolean encrypt) {
        ServerApi.getConfig(context, type, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                try {
                    JSONObject rootObj = new JSONObject(json);
                    // The string under "data" becomes the search field's text; a missing key or
                    // bad JSON is printed and the field keeps its text, and network or server
                    // failures are ignored.
                    String hint = rootObj.getString("data");
                    etSearch.setText(hint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onServerError(String errorMgs) {

            }
        });

    }

    private void loadModules(final Context context, boolean encrypt) {
        ServerApi.getColumnList(context, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                // Each success caches the raw JSON under "modulesTabl" for the next initViews. If
                // the cache already built the pager, the new columns are only stored and appear
                // once initViews next reads the cache; with no cache, this call builds the pager.
                GameModules_Bean modulesBean = new Gson().fromJson(json, GameModules_Bean.class);
                if (modulesBean.getData() != null && modulesBean.getData().size() > 0) {
                    List<GameModules_Bean.DataBean> tempDataList = modulesBean.getData();
                    SpUtils.putString(context, "modulesTabl", json);
                    if (!modulesLoaded) {
                        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), tempDataList);
                        vp.setOffscreenPageLimit(5);
                        vp.setAdapter(pagerAdapter);
                        if (tempDataList.size() > 5) {
                            tabStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        tabStrip.setupWithViewPager(vp);
                    }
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
    @OnClick({R.id.rl_search, R.id.iv_classification, R.id.fl})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_search:
                // Passes the search field's current text (the CharSequence from getText) to
                // Search_Activity under "searchText".
                intent = new Intent(context, Search_Activity.class).putExtra("searchText", etSearch.getText());
                startActivity(intent);
                break;
            case R.id.fl:
                intent = new Intent(context, Download_Activity.class);
                startActivity(intent);
                break;
            case R.id.iv_classification:
                ((MainActivity) context).openDrawer();
                break;
        }
    }
}
