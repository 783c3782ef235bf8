/*
 * Connects Download_Activity's layout to its fields. bind finds each required view in the source
 * by id, casts it to the field's type and stores it on the target. It also attaches click handlers
 * to the switch and install labels, and both forward to onViewClicked. unbind clears the same
 * eight fields, so it must be changed together with bind whenever a bound field is added or
 * removed.
 */
package com.renvidor.gamebox.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class Download_Activity$$ViewBinder<T extends Download_Activity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every field assigned here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // dispatched, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerDowning, "field 'recyclerDowning'");
    target.recyclerDowning = finder.castView(view, R.id.recyclerDowning, "field 'recyclerDowning'");
    view = finder.findRequiredView(source, R.id.ll_downing, "field 'llDowning'");
    target.llDowning = finder.castView(view, R.id.ll_downing, "field 'llDowning'");
    view = finder.findRequiredView(source, R.id.tv_completdCount, "field 'tvCompletdCount'");
    target.tvCompletdCount = finder.castView(view, R.id.tv_completdCount, "field 'tvCompletdCount'");
    view = finder.findRequiredView(source, R.id.tv_install, "field 'tvInstall' and method 'onViewClicked'");
    target.tvInstall = finder.castView(view, R.id.tv_install, "field 'tvInstall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerCompleted, "field 'recyclerCompleted'");
    target.recyclerCompleted = finder.castView(view, R.id.recyclerCompleted, "field 'recyclerCompleted'");
    view = finder.findRequiredView(source, R.id.ll_completed, "field 'llCompleted'");
    target.llCompleted = finder.castView(view, R.id.ll_completed, "field 'llCompleted'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views themselves.
    target.tvCount = null;
    target.tvSwitch = null;
    target.recyclerDowning = null;
    target.llDowning = null;
    target.tvCompletdCount = null;
    target.tvInstall = null;
    target.recyclerCompleted = null;
    target.llCompleted = null;
  }
}
