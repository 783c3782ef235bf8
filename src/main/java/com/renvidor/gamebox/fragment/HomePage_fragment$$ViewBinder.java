/*
 * Looks up the recycler, list and button views by id in the source and casts them into the
 * fragment's matching fields; findRequiredView fails when an id is absent from the layout.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class HomePage_fragment$$ViewBinder<T extends com.renvidor.gamebox.fragment.HomePage_fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.btn_temp, "field 'btnTemp'");
    target.btnTemp = finder.castView(view, R.id.btn_temp, "field 'btnTemp'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.lv = null;
    target.btnTemp = null;
  }
}
