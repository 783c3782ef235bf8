/*
 * Binds WelfarePage_fragment's single HRecyclerView field to the recycler id. findRequiredView
 * fails if the layout lacks that view. unbind clears the field again, so the fragment keeps no
 * reference to the view.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class WelfarePage_fragment$$ViewBinder<T extends WelfarePage_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
