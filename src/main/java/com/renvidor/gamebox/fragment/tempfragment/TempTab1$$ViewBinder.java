/*
 * Wires TempTab1's recycler field to the R.id.recycler view found in the given source, failing
 * with the field description if that view is missing, and clears the field on unbind.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class TempTab1$$ViewBinder<T extends TempTab1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
