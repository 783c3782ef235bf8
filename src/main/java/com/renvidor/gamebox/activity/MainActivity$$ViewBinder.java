/*
 * Connects MainActivity's view fields to the inflated layout and routes taps on the four tab
 * containers to its click handler. bind looks up each id in source through the finder, casts the
 * view to the field's type and stores it on target, reusing one local for every lookup. The four
 * ll_tab containers also get a debounced listener that forwards to target.onClick. unbind sets
 * every field assigned in bind back to null.
 */
package com.renvidor.gamebox.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails instead of returning null when an id is missing from source, so every
     * one of these views must exist in the layout; the description string names the field in that
     * error. castView then casts to the field's declared type and fails on a mismatch.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_Content, "field 'flContent'");
        target.flContent = finder.castView(view, R.id.fl_Content, "field 'flContent'");
        view = finder.findRequiredView(source, R.id.tab_bar, "field 'llTabBar'");
        target.llTabBar = finder.castView(view, R.id.tab_bar, "field 'llTabBar'");
        view = finder.findRequiredView(source, R.id.iv_tab1, "field 'ivTab1'");
        target.ivTab1 = finder.castView(view, R.id.iv_tab1, "field 'ivTab1'");
        view = finder.findRequiredView(source, R.id.tv_tab1, "field 'tvTab1'");
        target.tvTab1 = finder.castView(view, R.id.tv_tab1, "field 'tvTab1'");
        view = finder.findRequiredView(source, R.id.ll_tab1, "field 'llTab1' and method 'onClick'");
        target.llTab1 = finder.castView(view, R.id.ll_tab1, "field 'llTab1'");
        // All four tab containers follow this pattern. Each listener forwards to the same
        // target.onClick, which tells the tabs apart by view id. The debouncing wrapper ignores a
        // second tap that comes before clicks are enabled again, so one quick double tap does not
        // switch fragments twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_tab2, "field 'ivTab2'");
        target.ivTab2 = finder.castView(view, R.id.iv_tab2, "field 'ivTab2'");
        view = finder.findRequiredView(source, R.id.tv_tab2, "field 'tvTab2'");
        target.tvTab2 = finder.castView(view, R.id.tv_tab2, "field 'tvTab2'");
        view = finder.findRequiredView(source, R.id.ll_tab2, "field 'llTab2' and method 'onClick'");
        target.llTab2 = finder.castView(view, R.id.ll_tab2, "field 'llTab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_tab3, "field 'ivTab3'");
        target.ivTab3 = finder.castView(view, R.id.iv_tab3, "field 'ivTab3'");
        view = finder.findRequiredView(source, R.id.tv_tab3, "field 'tvTab3'");
        target.tvTab3 = finder.castView(view, R.id.tv_tab3, "field 'tvTab3'");
        view = finder.findRequiredView(source, R.id.ll_tab3, "field 'llTab3' and method 'onClick'");
        target.llTab3 = finder.castView(view, R.id.ll_tab3, "field 'llTab3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_tab4, "field 'ivTab4'");
        target.ivTab4 = finder.castView(view, R.id.iv_tab4, "field 'ivTab4'");
        view = finder.findRequiredView(source, R.id.tv_tab4, "field 'tvTab4'");
        target.tvTab4 = finder.castView(view, R.id.tv_tab4, "field 'tvTab4'");
        view = finder.findRequiredView(source, R.id.ll_tab4, "field 'llTab4' and method 'onClick'");
        target.llTab4 = finder.castView(view, R.id.ll_tab4, "field 'llTab4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.drawlayout, "field 'drawlayout'");
        target.drawlayout = finder.castView(view, R.id.drawlayout, "field 'drawlayout'");
        view = finder.findRequiredView(source, R.id.lv_left, "field 'lvLeft'");
        target.lvLeft = finder.castView(view, R.id.lv_left, "field 'lvLeft'");
    }

    /**
     * Only the sixteen field references are cleared. The listeners set in bind stay on the views,
     * and each still holds target through its captured reference.
     */
    @Override public void unbind(T target) {
        target.flContent = null;
        target.llTabBar = null;
        target.ivTab1 = null;
        target.tvTab1 = null;
        target.llTab1 = null;
        target.ivTab2 = null;
        target.tvTab2 = null;
        target.llTab2 = null;
        target.ivTab3 = null;
        target.tvTab3 = null;
        target.llTab3 = null;
        target.ivTab4 = null;
        target.tvTab4 = null;
        target.llTab4 = null;
        target.drawlayout = null;
        target.lvLeft = null;
    }
}
