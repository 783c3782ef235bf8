/*
 * Turns a list of category modules into view-pager pages. getCount and getPageTitle read the list
 * directly, and getItem builds a new fragment for a position, choosing the page class by the
 * module's type. The list is stored as given, not copied, so the caller and the adapter share the
 * same list object.
 */
package com.renvidor.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvidor.gamebox.fragment.SoftwarePage_fragment;
import com.renvidor.gamebox.fragment.WelfarePage_fragment;
import com.renvidor.gamebox.modle.WelfareModules_Bean;

import java.util.List;

/**
 * One welfare page per category; a module of type "2" is a software tag and lists its posts.
 */
public class WelfareModulesAdapter extends FragmentPagerAdapter {
    private final List<WelfareModules_Bean.DataBean> modules;

    public WelfareModulesAdapter(FragmentManager fm, List<WelfareModules_Bean.DataBean> modules) {
        super(fm);
        this.modules = modules;
    }

    @Override
    public Fragment getItem(int position) {
        WelfareModules_Bean.DataBean module = modules.get(position);
        // Comparing from the literal side keeps a null type from throwing, so a null type falls
        // through to the welfare page.
        if ("2".equals(module.getType())) {
            return new SoftwarePage_fragment(module.getId(), module.getTitle());
        }
        // Every other type gets a WelfarePage_fragment, with the pager position and an empty
        // string passed ahead of the module's id and title.
        return new WelfarePage_fragment(position, "", module.getId(), module.getTitle());
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return modules.get(position).getTitle();
    }
}
