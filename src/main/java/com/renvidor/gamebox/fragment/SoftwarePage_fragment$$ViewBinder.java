/*
 * Looks up the required recycler view in the software page's layout and stores it in the
 * fragment's recycler field; unbind clears that field again.
 */
package com.renvidor.gamebox.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class SoftwarePage_fragment$$ViewBinder<T extends SoftwarePage_fragment> implements ButterKnife.ViewBinder<T> {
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
