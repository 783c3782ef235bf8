/*
 * Connects TabHome_Fragment to its layout: bind finds five views by id (search text, pager, tab
 * strip, header and task-count badge) and writes them into the target's fields, then hangs one
 * click listener on each of three ids, and every listener calls onViewClicked with the clicked
 * view. unbind nulls the five fields and leaves the listeners in place.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class TabHome_Fragment$$ViewBinder<T extends com.renvidor.gamebox.fragment.TabHome_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view with id editText lands in the field etSearch; the quoted names only label the
        // field when findRequiredView reports that an id is absent from the inflated view.
        view = finder.findRequiredView(source, R.id.editText, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.editText, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp, "field 'vp'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabStrip'");
        target.tabStrip = finder.castView(view, R.id.tabs, "field 'tabStrip'");
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
        target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
        view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
        target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
        view = finder.findRequiredView(source, R.id.iv_classification, "method 'onViewClicked'");
        // Each click goes through DebouncingOnClickListener, which ignores repeat clicks arriving
        // before the current one is dispatched, so one quick double tap starts one activity.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.etSearch = null;
        target.vp = null;
        target.tabStrip = null;
        target.rlHead = null;
        target.tvTaskCount = null;
    }
}
