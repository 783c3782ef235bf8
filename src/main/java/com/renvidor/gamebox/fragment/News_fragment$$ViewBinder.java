/*
 * Binds the news fragment's views with ButterKnife: bind finds the required recycler view in
 * source, casts it and stores it in the target's field, and unbind sets that field back to null.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class News_fragment$$ViewBinder<T extends News_fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
  }
}
