/*
 * Binds About_Activity's version TextView. bind finds the required view with id tv_version in the
 * source and casts it into tvVersion, failing with the quoted field description if the view is
 * absent. unbind clears the field again.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class About_Activity$$ViewBinder<T extends About_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}
