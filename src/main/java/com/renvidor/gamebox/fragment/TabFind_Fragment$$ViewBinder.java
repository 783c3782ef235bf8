/*
 * Connects TabFind_Fragment to its layout: bind looks up the list, title bar and task-count badge
 * by id and stores them in the target's fields, then puts one click listener on each of the
 * classification icon, the fl entry and the search bar, all forwarding to onViewClicked, which
 * tells them apart by view id. unbind only nulls the three fields; the listeners stay on their
 * views.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class TabFind_Fragment$$ViewBinder<T extends com.renvidor.gamebox.fragment.TabFind_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, if the id is not in the inflated view,
        // so every id used here must exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.recyclerList, "field 'recyclerList'");
        target.recyclerList = finder.castView(view, R.id.recyclerList, "field 'recyclerList'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
        target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
        view = finder.findRequiredView(source, R.id.iv_classification, "method 'onViewClicked'");
        // DebouncingOnClickListener drops further clicks that arrive before the pending one is
        // dispatched, so a quick double tap runs onViewClicked once.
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
        target.recyclerList = null;
        target.llTitle = null;
        target.tvTaskCount = null;
    }
}
