/*
 * Pages the rankings: the constructor builds all four fragments at once, each with its index and
 * one of the order codes. getItem hands out those fixed instances.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.RankingPage_fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The four rankings, by the orders 2, 3, 4 and 5.
 */
public class RankingPagerAdapter extends FragmentPagerAdapter {
    private static final String[] ORDERS = {"2", "3", "4", "5"};
    /**
     * Public and filled once in the constructor; getItem and getCount both read this list, so its
     * size sets the page count.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < ORDERS.length; i++) {
            // The index and the order code go together: index 0 gets "2" and index 3 gets "5".
            fragments.add(new RankingPage_fragment(i, ORDERS[i]));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
