/*
 * Connects the activity's annotated view fields to views found in its layout, and sends clicks on
 * four of those views to one handler. bind must run once the layout is in place so every required
 * view can be found; unbind later clears the same nine fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class GameListOfType_Activity$$ViewBinder<T extends GameListOfType_Activity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a missing id fails here, and the quoted field
     * description is the text used in that failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one looked-up view is both stored in the field and given the listener, so the field
        // and the click source are always the same object.
        view = finder.findRequiredView(source, R.id.rl_back2, "field 'rlBack2' and method 'onViewClicked'");
        target.rlBack2 = finder.castView(view, R.id.rl_back2, "field 'rlBack2'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSort = finder.castView(finder.findRequiredView(source, R.id.rl_sort, "field 'rlSort'"), R.id.rl_sort, "field 'rlSort'");
        target.ivSelect = finder.castView(finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onViewClicked'");
        target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
        target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
        target.tvGametype = finder.castView(finder.findRequiredView(source, R.id.tv_gametype, "field 'tvGametype'"), R.id.tv_gametype, "field 'tvGametype'");
        target.rlGameSelect = finder.castView(finder.findRequiredView(source, R.id.rl_gameSelect, "field 'rlGameSelect'"), R.id.rl_gameSelect, "field 'rlGameSelect'");
    }

    /**
     * Clears exactly the fields bind assigned; the click listeners set on the views stay attached.
     */
    @Override
    public void unbind(T target) {
        target.rlBack2 = null;
        target.rlSort = null;
        target.ivSelect = null;
        target.llSelect = null;
        target.tvTime = null;
        target.tvHot = null;
        target.recycler = null;
        target.tvGametype = null;
        target.rlGameSelect = null;
    }
}
