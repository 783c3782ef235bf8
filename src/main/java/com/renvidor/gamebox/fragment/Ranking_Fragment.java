/*
 * Hosts four ranking pages in one frame container and switches between them from a row of four tab
 * labels. initViews adds the first page through the child fragment manager. Each other page is
 * created and added on its tab's first click. Later switches hide the page in currentTab and show
 * the chosen one, so every page stays alive with its state. Each click also recolours the labels,
 * sets a background colour for the tab row per tab, and scrolls the chosen page back to the top.
 */
package com.renvidor.gamebox.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseFragment;

public class Ranking_Fragment extends BaseFragment {

    @Bind(R.id.fl_Content)
    FrameLayout flContent;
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

    /**
     * Pages stay null until first needed, except pageTab1, which initViews creates; hideTab skips
     * null pages.
     */
    RankingPage_fragment pageTab1, pageTab2, pageTab3, pageTab4;
    /**
     * Assigned in initViews; hideTab and showTab both begin transactions on it.
     */
    FragmentManager fragmentManager;
    /**
     * Sort order for each page, indexed by tab position 0..3. Page i is always built with
     * tabOrders[i].
     */
    public String[] tabOrders = {"2", "3", "4", "5"};
    /**
     * Index of the page now visible, set by showTab and passed as the page to hide on the next
     * switch.
     */
    public int currentTab = 0;
    /**
     * Index of the tab clicked last, handed to showTab as the new current page.
     */
    public int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        // The layout holds fl_Content, the four tab labels and ll_tab that the view binder looks
        // up.
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initViews() {
        // The child manager makes the pages children of this fragment rather than of the activity.
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Page 0 is added directly and currentTab starts at 0, so the first switch hides it
        // correctly.
        pageTab1 = new RankingPage_fragment(0, tabOrders[0]);
        transaction.add(R.id.fl_Content, pageTab1);
        transaction.commit();
    }


    @Override
    protected void initListeners() {
    }


    @Override
    protected void loadData() {

    }

    /**
     * Commits its own transaction; an index outside 0..3, or a page not yet created, commits an
     * empty one.
     */
    private void hideTab(int tabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (tabIndex) {
            case 0:
                if (pageTab1 != null) {
                    transaction.hide(pageTab1);
                }
                break;
            case 1:
                if (pageTab2 != null) {
                    transaction.hide(pageTab2);
                }
                break;
            case 2:
                if (pageTab3 != null) {
                    transaction.hide(pageTab3);
                }
                break;
            case 3:
                if (pageTab4 != null) {
                    transaction.hide(pageTab4);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * shownIndex is the page to hide and index the page that becomes current. The fragment is added on
     * first use and only shown after that, so it keeps its state across switches.
     */
    private void showTab(int shownIndex, int index, Fragment fragment) {
        currentTab = index;
        // Hiding and showing go in separate transactions. Clicking the current tab, for example
        // showTab(2, 2, pageTab3), hides page 2 and then shows it again, so it stays visible.
        hideTab(shownIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A page created on this click is not added yet, so it goes into the container; on a later
        // visit it is only shown.
        if (fragment.isAdded()) {
            transaction.show(fragment);

        } else {
            transaction.add(R.id.fl_Content, fragment);

        }

        transaction.commit();
    }


    @OnClick({R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4})
    public void onViewClicked(View view) {
        RankingPage_fragment page;
        // Each case builds its page lazily with its index and tabOrders entry, records the tab,
        // switches to it, then restyles the labels and tab row.
        switch (view.getId()) {
            case R.id.tv_tab1:

                if (pageTab1 == null) {
                    pageTab1 = new RankingPage_fragment(0, tabOrders[0]);
                }
                selectedTab = 0;
                showTab(currentTab, selectedTab, pageTab1);
                // All four labels are reset first, so the previous tab loses its highlight before
                // the chosen one is set to white.
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab1.setTextColor(Color.parseColor("#ffffff"));
                llTab.setBackgroundColor(Color.parseColor("#38b1b1"));
                page = pageTab1;
                // commit only schedules the transaction, so a page added on this click may not
                // have its layout manager yet; the check then skips the scroll.
                if (page != null && page.layoutManager != null)
                    page.layoutManager.scrollToPosition(0);

                break;
            case R.id.tv_tab2:
                if (pageTab2 == null) {
                    pageTab2 = new RankingPage_fragment(1, tabOrders[1]);
                }
                selectedTab = 1;
                showTab(currentTab, selectedTab, pageTab2);
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#ffffff"));
                llTab.setBackgroundColor(Color.parseColor("#808b8d"));
                page = pageTab2;
                Log.i("kun", "s:" + page);
                Log.i("kun", "s2:" + page.layoutManager);

                if (page != null && page.layoutManager != null)
                    page.layoutManager.scrollToPosition(0);
                break;
            case R.id.tv_tab3:
                if (pageTab3 == null) {
                    pageTab3 = new RankingPage_fragment(2, tabOrders[2]);
                }
                selectedTab = 2;
                showTab(currentTab, selectedTab, pageTab3);
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#ffffff"));
                llTab.setBackgroundColor(Color.parseColor("#34495e"));

                page = pageTab3;
                if (page != null && page.layoutManager != null)
                    page.layoutManager.scrollToPosition(0);

                break;
            case R.id.tv_tab4:
                if (pageTab4 == null) {
                    pageTab4 = new RankingPage_fragment(3, tabOrders[3]);
                }
                selectedTab = 3;
                showTab(currentTab, selectedTab, pageTab4);
                tvTab1.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab2.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab3.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#d4e2f4"));
                tvTab4.setTextColor(Color.parseColor("#ffffff"));
                llTab.setBackgroundColor(Color.parseColor("#913bd7"));
                page = pageTab4;
                if (page != null && page.layoutManager != null)
                    page.layoutManager.scrollToPosition(0);

                break;

        }

    }
}
