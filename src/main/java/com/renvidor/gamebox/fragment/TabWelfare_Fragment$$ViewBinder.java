/*
 * Connects TabWelfare_Fragment's five view fields and its search click to the layout. Each id is
 * found with findRequiredView, which throws if the view is absent, and then cast to the field's
 * type.
 */
package com.renvidor.gamebox.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.widget.CustomViewPager;

public class TabWelfare_Fragment$$ViewBinder<T extends TabWelfare_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlhead'");
    target.rlhead = finder.castView(view, R.id.rl_head, "field 'rlhead'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
    // The editText id is bound to a TextView field, etSearch, which the fragment only reads text
    // from and sets text on.
    view = finder.findRequiredView(source, R.id.editText, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.editText, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabs, "field 'tabStrip'");
    // rl_search gets no field, only a listener; the debouncing wrapper drops rapid repeated clicks
    // and forwards the rest to onViewClicked.
    view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls the five fields; the rl_search listener set in bind is left in place.
   */
  @Override public void unbind(T target) {
    target.rlhead = null;
    target.ivBanner = null;
    target.etSearch = null;
    target.vp = null;
    target.tabStrip = null;
  }
}
