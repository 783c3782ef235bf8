/*
 * Connects UnBindMobile_Activity4 to its layout in the same way as the second step's binder. Four
 * views are looked up, cast and stored on the target. The get-code and submit views share the
 * click handler onViewClicked(View), which branches on the view's id. unbind clears the four
 * fields.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class UnBindMobile_Activity4$$ViewBinder<T extends com.renvidor.gamebox.activity.user.UnBindMobile_Activity4> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'etVcode'");
    target.etVcode = finder.castView(view, R.id.et_vcode, "field 'etVcode'");
    // tvGetVcode is both a field that the countdown reads and changes, and a click source;
    // findRequiredView throws if it is missing.
    view = finder.findRequiredView(source, R.id.tv_getVcode, "field 'tvGetVcode' and method 'onViewClicked'");
    target.tvGetVcode = finder.castView(view, R.id.tv_getVcode, "field 'tvGetVcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Submit gets a listener but no field.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvMobile = null;
    target.etVcode = null;
    target.tvGetVcode = null;
  }
}
