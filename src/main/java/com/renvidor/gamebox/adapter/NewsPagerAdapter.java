/*
 * Makes one news page per channel: the page gets the channel's classid, and the tab shows its
 * classname.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.News_fragment;
import com.renvidor.gamebox.modle.NewsTitle_Bean;

import java.util.List;

/**
 * One news page per channel.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final List<NewsTitle_Bean.DataBean.ModulesBean> modules;

    public NewsPagerAdapter(FragmentManager fm, List<NewsTitle_Bean.DataBean.ModulesBean> modules) {
        super(fm);
        this.modules = modules;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the classid reaches the fragment; the channel name is used only for the tab.
        return new News_fragment(modules.get(position).getClassid());
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getClassname();
    }
}
