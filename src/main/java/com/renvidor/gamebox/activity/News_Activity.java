/*
 * Builds a tabbed news screen from a list of modules fetched from the server. loadData calls
 * loadNewsTitles. On a usable response, that method keeps the modules, saves the raw JSON in
 * shared preferences under "newsTable", installs a NewsPagerAdapter on the ViewPager, and only
 * then calls initIndicator. initIndicator creates a CommonNavigator whose tab count and titles
 * come from the same modules list, and ties it to the pager with ViewPagerHelper so tab taps and
 * page swipes stay in step. The failure and server-error callbacks do nothing, so the pager stays
 * empty.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.google.gson.Gson;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.NewsPagerAdapter;
import com.renvidor.gamebox.api.NewsApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.modle.NewsTitle_Bean;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

public class News_Activity extends BaseActivity {
    @Bind(R.id.magic_indicator6)
    MagicIndicator magicIndicator;
    @Bind(R.id.vp)
    ViewPager vp;
    /**
     * Starts empty and is replaced by the parsed modules. The pager adapter and the tab titles
     * both read it, so they index the same entries.
     */
    private List<NewsTitle_Bean.DataBean.ModulesBean> modules = new ArrayList<>();
    NewsPagerAdapter adapter;
    boolean loaded = false;

    private void initIndicator() {
        // 导航栏背景颜色
        magicIndicator.setBackgroundColor(Color.WHITE);
        // 使用 CommonNavigator
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, since modules is reassigned from parsed JSON.
                if (modules == null) return 0;
                else return modules.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline of the selected tab uses the same green as the selected title
                // text.
                linePagerIndicator.setColors(Color.parseColor("#00B062"));
                linePagerIndicator.setLineHeight(8);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int width = display.getWidth();
                // Each tab is a fifth of the default display's width; for example, a 1080 px wide
                // display gives 216 px tabs.
                width = width / 5;
                // The title view scales between its normal and selected states, and its text turns
                // from #333333 to green when selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(modules.get(position).getClassname());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#00B062"));
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the ViewPager to that tab, and the ViewPagerHelper
                        // binding passes the page change back to the indicator.
                        vp.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, vp);
    }

    private void loadNewsTitles() {
        NewsApi.getDb(context, false, new ResponseListener() {
            @Override
            public void onSucceed(String responseJson) {
                NewsTitle_Bean newsTitle_bean = new Gson().fromJson(responseJson, NewsTitle_Bean.class);
                // An empty body, or a missing data object or module list, returns early. No pages
                // or tabs are built, and nothing is stored.
                if (newsTitle_bean == null || newsTitle_bean.getData() == null || newsTitle_bean.getData().getModules() == null || newsTitle_bean.getData().getModules().size() <= 0)
                    return;
                modules = newsTitle_bean.getData().getModules();
                // The raw response is cached under "newsTable" only after it has passed the checks
                // above.
                SpUtils.putString(context, "newsTable", responseJson);
                // The adapter is set on vp before initIndicator is called, so ViewPagerHelper.bind
                // links the indicator to a pager that already has pages.
                adapter = new NewsPagerAdapter(getSupportFragmentManager(),modules);
                vp.setAdapter(adapter);
                initIndicator();
            }

            @Override
            public void onFailure(String responseJson) {

            }

            @Override
            public void onServerError(String message) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        loadNewsTitles();
    }
}
