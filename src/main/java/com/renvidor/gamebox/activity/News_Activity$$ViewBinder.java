/*
 * Generated ButterKnife binder for News_Activity. bind finds the MagicIndicator and the ViewPager
 * by id, casts them and assigns them to the target, and fails with the quoted field name if either
 * is missing. unbind sets both fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class News_Activity$$ViewBinder<T extends News_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.magicIndicator = finder.castView(finder.findRequiredView(source, R.id.magic_indicator6, "field 'magicIndicator'"), R.id.magic_indicator6, "field 'magicIndicator'");
        target.vp = finder.castView(finder.findRequiredView(source, R.id.vp, "field 'vp'"), R.id.vp, "field 'vp'");
    }

    @Override public void unbind(T target) {
        target.magicIndicator = null;
        target.vp = null;
    }
}
