/*
 * Hosts four tab fragments in one frame and switches between them when a tab container is tapped.
 * Each fragment is created on its first tap and then kept, so a switch hides the fragment on
 * screen and shows or adds the chosen one instead of replacing it. lastTab records the tab on
 * screen. onClick sets currentTab and calls switchFragment, which updates icons and label colours
 * through setTabState, records the new tab, and hides the old fragment before showing the new one.
 * initViews sets up tab 0 when the screen is built.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.fragment.tempfragment.TempTab1;
import com.renvidor.gamebox.fragment.tempfragment.TempTab2;
import com.renvidor.gamebox.fragment.tempfragment.TempTab3;
import com.renvidor.gamebox.fragment.tempfragment.TempTab4;

public class TempModusActivity extends BaseActivity {

    /**
     * Tab fragments stay null until first needed. Once created, they are reused for the activity's
     * life, or picked back up from the fragment manager after a recreation.
     */
    TempTab1 tab1Fragment;

    TempTab2 tab2Fragment;

    TempTab3 tab3Fragment;

    TempTab4 tab4Fragment;

    FragmentManager fragmentManager;

    @Bind(R.id.fl_Content)
    FrameLayout flContent;

    @Bind(R.id.iv_tabHome)
    ImageView ivTabHome;

    @Bind(R.id.tv_tabHome)
    TextView tvTabHome;

    @Bind(R.id.ll_tabHome)
    LinearLayout llTabHome;

    @Bind(R.id.iv_find)
    ImageView ivFind;

    @Bind(R.id.tv_find)
    TextView tvFind;

    @Bind(R.id.ll_find)
    LinearLayout llFind;

    @Bind(R.id.iv_ranking)
    ImageView ivRanking;

    @Bind(R.id.tv_ranking)
    TextView tvRanking;

    @Bind(R.id.ll_ranking)
    LinearLayout llRanking;

    @Bind(R.id.iv_Me)
    ImageView ivMe;

    @Bind(R.id.tv_Me)
    TextView tvMe;

    @Bind(R.id.ll_Me)
    LinearLayout llMe;

    /**
     * Index, from 0 to 3, of the tab whose fragment is on screen; it is the fragment hideFragments
     * will hide on the next switch.
     */
    public int lastTab = 0;

    /**
     * Index of the tab chosen last, set by onClick before it calls switchFragment.
     */
    public int currentTab = 0;

    @OnClick({R.id.ll_tabHome, R.id.ll_find, R.id.ll_ranking, R.id.ll_Me})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_tabHome:
                // The fragment is created only on the first tap of this tab, and later taps reuse
                // it.
                if (tab1Fragment == null) tab1Fragment = new TempTab1();
                currentTab = 0;
                // Example: tapping Home while Home is showing hides tab1Fragment and then shows it
                // again, so it ends up visible with the icons unchanged.
                switchFragment(lastTab, currentTab, tab1Fragment);
                break;
            case R.id.ll_find:
                if (tab2Fragment == null) tab2Fragment = new TempTab2();
                currentTab = 1;
                switchFragment(lastTab, currentTab, tab2Fragment);
                break;
            case R.id.ll_ranking:
                if (tab3Fragment == null) tab3Fragment = new TempTab3();
                currentTab = 2;
                switchFragment(lastTab, currentTab, tab3Fragment);
                break;
            case R.id.ll_Me:
                if (tab4Fragment == null) tab4Fragment = new TempTab4();
                currentTab = 3;
                switchFragment(lastTab, currentTab, tab4Fragment);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temp_modus;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

        // Tab 0 is added directly rather than through switchFragment, so setTabState is not called
        // here. After a recreation the restored tabs are taken back and tab 0 is shown again.
        lastTab = 0;
        currentTab = 0;
        setSwipeBackEnabled(false);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment the manager already holds is hidden. Any tab fragment among them is kept
        // in its field, so the click handlers reuse it instead of adding a second copy.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof TempTab1) tab1Fragment = (TempTab1) fragment;
            else if (fragment instanceof TempTab2) tab2Fragment = (TempTab2) fragment;
            else if (fragment instanceof TempTab3) tab3Fragment = (TempTab3) fragment;
            else if (fragment instanceof TempTab4) tab4Fragment = (TempTab4) fragment;
            transaction.hide(fragment);
        }
        // A tab 1 fragment found above is shown again; otherwise a new one is added to fl_Content.
        if (tab1Fragment == null) {
            tab1Fragment = new TempTab1();
            transaction.add(R.id.fl_Content, tab1Fragment);
        } else {
            transaction.show(tab1Fragment);
        }
        transaction.commit();

    }

    /**
     * 切换Fragment
     *
     * @param lastTab
     * @param currentTab
     * @param newFragment
     */
    private void switchFragment(int lastTab, int currentTab, Fragment newFragment) {

        // This runs before this.lastTab changes, so the parameter lastTab still holds the tab
        // being left, and that is what hideFragments receives. Example: on tab 0, tapping Find
        // gives setTabState(0, 1), then this.lastTab = 1, then hideFragments(0) hides
        // tab1Fragment, and tab2Fragment is shown or added.
        setTabState(lastTab, currentTab);
        this.lastTab = currentTab;
        hideFragments(lastTab);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // isAdded tells a fragment already in the manager, which only needs showing, apart from a
        // first visit, which adds it to fl_Content.
        if (newFragment.isAdded()) {
            transaction.show(newFragment);
        } else {
            transaction.add(R.id.fl_Content, newFragment);
        }
        // Hiding and showing are two separate commits; the hide is queued first, so the two run in
        // that order.
        transaction.commit();
    }

    /**
     * 设置对应的View的状态
     *
     * @param lastTab
     * @param currentTab
     */
    public void setTabState(int lastTab, int currentTab) {

        //设置为未选中状态
        ivTabHome.setImageResource(R.drawable.tab1_normal);
        tvTabHome.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivFind.setImageResource(R.drawable.tab2_normal);
        tvFind.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivRanking.setImageResource(R.drawable.tab3_normal);
        tvRanking.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        ivMe.setImageResource(R.drawable.tab4_normal);
        tvMe.setTextColor(getResources().getColor(R.color.tabTextColor_normal));

        //设置为选中状态
        if (currentTab == 0) {
            // Reached only when currentTab is 0. Because all four tabs were reset just above, only
            // the chosen tab ends up pressed, and a currentTab outside 0 to 3 leaves all four in
            // the normal state.
            ivTabHome.setImageResource(R.drawable.tab1_pressed);
            tvTabHome.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (currentTab == 1) {
            ivFind.setImageResource(R.drawable.tab2_pressed);
            tvFind.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (currentTab == 2) {
            ivRanking.setImageResource(R.drawable.tab3_pressed);
            tvRanking.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        } else if (currentTab == 3) {
            ivMe.setImageResource(R.drawable.tab4_pressed);
            tvMe.setTextColor(getResources().getColor(R.color.tabTextColor_pressed));
        }
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(int lastTab) {
        // lastTab is the tab being left. A tab never opened has no fragment and is skipped, and
        // the transaction is then committed empty.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (lastTab == 0) {
            if (tab1Fragment != null) {
                transaction.hide(tab1Fragment);
            }
        } else if (lastTab == 1) {
            if (tab2Fragment != null) {
                transaction.hide(tab2Fragment);
            }
        } else if (lastTab == 2) {
            if (tab3Fragment != null) {
                transaction.hide(tab3Fragment);
            }
        } else if (lastTab == 3) {
            if (tab4Fragment != null) {
                transaction.hide(tab4Fragment);
            }
        }
        transaction.commit();
    }

    @Override
    protected void initListeners() {

    }
}
