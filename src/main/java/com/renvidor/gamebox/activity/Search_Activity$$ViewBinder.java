/*
 * Binds the search screen's views into a Search_Activity and wires its click handlers. bind looks
 * up each required view by id in the source, casts it and stores it in the matching target field.
 * For the delete, search and clear views it also installs a listener that forwards to
 * target.onViewClicked. unbind nulls the same eight fields so the activity no longer holds those
 * views.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class Search_Activity$$ViewBinder<T extends Search_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // The description names both the field and the handler, so a missing view is reported against
    // both bindings.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once. All three listeners route to that one method, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
    target.gvSearchHistoty = finder.castView(view, R.id.gv_searchHistoty, "field 'gvSearchHistoty'");
    view = finder.findRequiredView(source, R.id.gv_hotSearch, "field 'gvHotSearch'");
    target.gvHotSearch = finder.castView(view, R.id.gv_hotSearch, "field 'gvHotSearch'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
    target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views and still
   * capture the target until those views are released.
   */
  @Override public void unbind(T target) {
    target.etSearch = null;
    target.ivDelete = null;
    target.ivSearch = null;
    target.recycler = null;
    target.tvClear = null;
    target.gvSearchHistoty = null;
    target.gvHotSearch = null;
    target.llHot = null;
  }
}
