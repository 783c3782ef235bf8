/*
 * Makes one home page per column of the given list: each page gets its index and its column title,
 * and the tab shows the same title.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.HomePage_fragment;
import com.renvidor.gamebox.modle.GameModules_Bean;

import java.util.List;

/**
 * One home page per column; the column title selects its games.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<GameModules_Bean.DataBean> modules;

    public HomePagerAdapter(FragmentManager fm, List<GameModules_Bean.DataBean> modules) {
        super(fm);
        this.modules = modules;
    }

    @Override
    public Fragment getItem(int position) {
        return new HomePage_fragment(position, modules.get(position).getTitle());
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor; this adapter never copies it.
        return modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getTitle();
    }
}
