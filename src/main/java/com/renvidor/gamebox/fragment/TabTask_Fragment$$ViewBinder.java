/*
 * Connects TabTask_Fragment's four view fields to its layout: bind finds each id in source through
 * findRequiredView, which throws if the view is absent, casts it to the field's type and assigns
 * it.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class TabTask_Fragment$$ViewBinder<T extends TabTask_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_task1, "field 'llTask1'");
    target.llTask1 = finder.castView(view, R.id.ll_task1, "field 'llTask1'");
    view = finder.findRequiredView(source, R.id.ll_task2, "field 'llTask2'");
    target.llTask2 = finder.castView(view, R.id.ll_task2, "field 'llTask2'");
    view = finder.findRequiredView(source, R.id.ll_task3, "field 'llTask3'");
    target.llTask3 = finder.castView(view, R.id.ll_task3, "field 'llTask3'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
  }

  /**
   * Clears exactly the four fields bind set, so the fragment keeps no references to released
   * views.
   */
  @Override public void unbind(T target) {
    target.llTask1 = null;
    target.llTask2 = null;
    target.llTask3 = null;
    target.rlHead = null;
  }
}
