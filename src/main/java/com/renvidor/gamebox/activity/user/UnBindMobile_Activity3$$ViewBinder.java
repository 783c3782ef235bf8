/*
 * Connects UnBindMobile_Activity3 to its layout: the title and number-entry views are looked up,
 * cast and stored on the target. The get-code view gets a click listener calling onViewClicked().
 * unbind clears both fields.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class UnBindMobile_Activity3$$ViewBinder<T extends com.renvidor.gamebox.activity.user.UnBindMobile_Activity3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    // This view only gets a listener, not a field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_getVcode, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.etMobile = null;
  }
}
