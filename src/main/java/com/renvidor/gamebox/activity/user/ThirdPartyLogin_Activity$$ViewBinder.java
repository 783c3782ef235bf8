/*
 * Attaches ThirdPartyLogin_Activity to its layout. bind looks up the title, account, password,
 * confirmation and checkbox views by id and casts them into the target's fields. It also routes
 * taps on the checkbox, the submit button and the agreement link to onViewClicked(View). unbind
 * drops the five field references. The ids match the registration binder, so any layout used with
 * this screen must contain all of these views.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class ThirdPartyLogin_Activity$$ViewBinder<T extends ThirdPartyLogin_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws when the view is missing or of another type, naming the quoted field or
    // method. Layout errors therefore surface as soon as bind runs.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_UserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_UserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.et_passw, "field 'etPassw'");
    target.etPassw = finder.castView(view, R.id.et_passw, "field 'etPassw'");
    view = finder.findRequiredView(source, R.id.et_repassw, "field 'etRepassw'");
    target.etRepassw = finder.castView(view, R.id.et_repassw, "field 'etRepassw'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    // The listener passes the tapped view on so onViewClicked can switch on its id. ButterKnife's
    // debouncing drops a click delivered before the previous one has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // The submit button and agreement link are bound only for clicks and have no field.
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Listeners are left on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etUserName = null;
    target.etPassw = null;
    target.etRepassw = null;
    target.ivSelect = null;
  }
}
