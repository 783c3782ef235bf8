/*
 * Connects the article detail screen's nine views to WelfdreDetail_Activity. bind finds each view
 * by id and casts it into its field. The share icon and the jump text also get a debounced click
 * listener that calls onViewClicked, which picks the action by view id. unbind nulls the same nine
 * fields.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.prirara.cube.widget.AdvancedWebView;
import com.renvidor.gamebox.R;

public class WelfdreDetail_Activity$$ViewBinder<T extends WelfdreDetail_Activity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // No listener is set on ivBanner here. loadBanner attaches one only after a banner entry has
    // loaded.
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // castView checks the found view against the field's type, here ImageView. A layout that swaps
    // the widget type therefore fails at bind rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.tv_tit, "field 'tvTit'");
    target.tvTit = finder.castView(view, R.id.tv_tit, "field 'tvTit'");
    view = finder.findRequiredView(source, R.id.tv_tit2, "field 'tvTit2'");
    target.tvTit2 = finder.castView(view, R.id.tv_tit2, "field 'tvTit2'");
    // wv is cast to AdvancedWebView, the field's type, because the activity calls its loadHtml.
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = finder.castView(view, R.id.tv_jump, "field 'tvJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, and the listeners set on ivRight and tvJump in bind stay
    // on the views.
    target.ivBanner = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvType = null;
    target.tvHot = null;
    target.tvTit = null;
    target.tvTit2 = null;
    target.wv = null;
    target.tvJump = null;
  }
}
