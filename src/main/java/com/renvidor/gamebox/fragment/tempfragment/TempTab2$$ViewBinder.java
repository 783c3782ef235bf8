/*
 * Binds TempTab2's recycler field to R.id.recycler and routes clicks on the four views ll_btn1 to
 * ll_btn4 to its onViewClicked, each through ButterKnife's DebouncingOnClickListener, which drops
 * rapid repeat taps. findRequiredView fails with the given description when an id is missing from
 * the layout.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class TempTab2$$ViewBinder<T extends TempTab2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable view in turn.
    View view;
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.ll_btn1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_btn4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the recycler field is cleared here; the four click listeners set in bind remain on their
   * views.
   */
  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
