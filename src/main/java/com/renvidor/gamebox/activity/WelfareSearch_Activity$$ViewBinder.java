/*
 * Connects the search screen's views to WelfareSearch_Activity. bind looks up each view by id,
 * casts it into the matching field, and gives the delete and search icons a debounced click
 * listener. That listener calls onViewClicked, which tells the two icons apart by view id. unbind
 * nulls the same four fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class WelfareSearch_Activity$$ViewBinder<T extends WelfareSearch_Activity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // findRequiredView fails when the id is absent from the layout, so every id used here must
    // exist. The text names the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    // DebouncingOnClickListener ignores a repeat click until the previous one has been dispatched,
    // so a quick double tap runs one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, and the click listeners set in bind stay on the views.
    target.etSearch = null;
    target.ivDelete = null;
    target.ivSearch = null;
    target.recycler = null;
  }
}
