/*
 * Wires TabBT_Fragment to its layout. bind looks up the list, title bar and task-count views by
 * id, stores them in the fragment's fields, and attaches click listeners that all route to
 * onViewClicked. unbind clears the stored view fields. bind must run after the layout is inflated,
 * because every lookup is required.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class TabBT_Fragment$$ViewBinder<T extends TabBT_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the target in the error that is raised when a required view
        // is missing from the layout.
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.tv_taskCount, "field 'tvTaskCount'");
        target.tvTaskCount = finder.castView(view, R.id.tv_taskCount, "field 'tvTaskCount'");
        view = finder.findRequiredView(source, R.id.iv_classification, "method 'onViewClicked'");
        // The debouncing listener filters rapid repeat taps, so a single tap leads to a single
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.fl, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the three field bindings are cleared; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.recycler = null;
        target.llTitle = null;
        target.tvTaskCount = null;
    }
}
