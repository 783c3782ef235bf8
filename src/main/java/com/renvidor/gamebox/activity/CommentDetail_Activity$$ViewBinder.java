/*
 * Binds CommentDetail_Activity's title TextView and HRecyclerView. bind looks up each required
 * view by id, tv_title then recycler, and casts it into the matching field, failing with the
 * quoted field description when a view is missing. unbind sets both fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class CommentDetail_Activity$$ViewBinder<T extends CommentDetail_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recycler = null;
  }
}
