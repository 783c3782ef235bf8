/*
 * Connects the detail screen's layout views to the fields of a GameDetail_Activity and sends four
 * views' clicks to its onViewClicked. bind looks up each view by id in the source, casts it to the
 * field's declared type and stores it on the target. unbind clears those same fields so the
 * activity no longer holds them. The download button gets no click listener here; the activity
 * attaches its own.
 */
package com.renvidor.gamebox.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.widget.DownloadProgressButton;
import com.renvidor.gamebox.widget.NoScrollViewPage;

public class GameDetail_Activity$$ViewBinder<T extends GameDetail_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns each field in turn. findRequiredView fails with the quoted description as soon as an
   * id is missing from the layout, so no field is bound from a layout that lacks any of these
   * views.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored in a field and made clickable, so one lookup serves both steps.
    view = finder.findRequiredView(source, R.id.iv_addcomment, "field 'ivAddcomment' and method 'onViewClicked'");
    target.ivAddcomment = finder.castView(view, R.id.iv_addcomment, "field 'ivAddcomment'");
    // DebouncingOnClickListener drops extra clicks that arrive before its reset runs, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_gamename, "field 'tvGamename'");
    target.tvGamename = finder.castView(view, R.id.tv_gamename, "field 'tvGamename'");
    view = finder.findRequiredView(source, R.id.tv_gametype, "field 'tvGametype'");
    target.tvGametype = finder.castView(view, R.id.tv_gametype, "field 'tvGametype'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.tv_lable, "field 'tvLable'");
    target.tvLable = finder.castView(view, R.id.tv_lable, "field 'tvLable'");
    view = finder.findRequiredView(source, R.id.tv_lable2, "field 'tvLable2'");
    target.tvLable2 = finder.castView(view, R.id.tv_lable2, "field 'tvLable2'");
    view = finder.findRequiredView(source, R.id.tv_lable3, "field 'tvLable3'");
    target.tvLable3 = finder.castView(view, R.id.tv_lable3, "field 'tvLable3'");
    view = finder.findRequiredView(source, R.id.tv_language, "field 'tvLanguage'");
    target.tvLanguage = finder.castView(view, R.id.tv_language, "field 'tvLanguage'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_commentCount, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_commentCount, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    // ll_comment and iv_right are only click targets: they have no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The share icon goes to the same onViewClicked, which tells the views apart by getId().
    view = finder.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every field set in bind, in the same order; click listeners stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    // The activity checks ivIcon and tvCommentCount for null before touching them, so late
    // callbacks do nothing once these are cleared.
    target.ivAddcomment = null;
    target.ivIcon = null;
    target.tvGamename = null;
    target.tvGametype = null;
    target.tvHot = null;
    target.tvLable = null;
    target.tvLable2 = null;
    target.tvLable3 = null;
    target.tvLanguage = null;
    target.llParent = null;
    target.btnDownload = null;
    target.tvDetail = null;
    target.tvComment = null;
    target.tvCommentCount = null;
    target.vp = null;
  }
}
