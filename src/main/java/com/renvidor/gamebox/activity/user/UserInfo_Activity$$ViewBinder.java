/*
 * Connects UserInfo_Activity to its layout. bind fills seven view fields of the target from the
 * given source and hooks six clickable views to the target's single onViewClicked handler. unbind
 * clears those fields again. The string passed with each lookup names the field or method, and
 * findRequiredView uses it in the error it throws when the id is missing from the layout, so
 * binding fails at once instead of leaving a null field.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class UserInfo_Activity$$ViewBinder<T extends com.renvidor.gamebox.activity.user.UserInfo_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and castView casts each findRequiredView result to the
    // type of the field it is assigned to.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.et_nickName, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_nickName, "field 'etNickName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_brithday, "field 'tvBrithday'");
    target.tvBrithday = finder.castView(view, R.id.tv_brithday, "field 'tvBrithday'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    // All six click bindings call the same onViewClicked, which tells them apart by v.getId().
    // DebouncingOnClickListener drops clicks that come too quickly after one it has passed on, so
    // a double tap does not open two dialogs or screens.
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bindMobile, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modifyPassw, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views. Code that
    // reads these fields after unbind, such as the activity's network callbacks, sees null.
    target.tvTitle = null;
    target.ivAvatar = null;
    target.etNickName = null;
    target.tvAccount = null;
    target.tvSex = null;
    target.tvBrithday = null;
    target.tvMobile = null;
  }
}
