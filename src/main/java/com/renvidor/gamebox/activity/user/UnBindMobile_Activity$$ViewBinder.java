/*
 * Connects UnBindMobile_Activity to its layout: each required view is looked up by id, cast to the
 * field's type and stored on the target, and the get-code view gets a click listener that calls
 * onViewClicked(). unbind clears the three view fields.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class UnBindMobile_Activity$$ViewBinder<T extends com.renvidor.gamebox.activity.user.UnBindMobile_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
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
    target.tvMobile = null;
    target.etMobile = null;
  }
}
