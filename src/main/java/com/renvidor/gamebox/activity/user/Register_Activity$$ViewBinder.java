/*
 * Connects Register_Activity's layout to its fields and click handler. bind looks up each view by
 * id in the source and casts it into the matching field of the target. It also hooks the checkbox
 * image, the register button and the agreement link to onViewClicked. unbind releases the field
 * references. bind must run before the activity touches tvTitle, the input fields or ivSelect,
 * because this is the only place they are assigned.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class Register_Activity$$ViewBinder<T extends Register_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and castView throws when the
    // view is not the field's type. A layout change that drops or retypes one of these views
    // therefore fails at bind time, and the error names the quoted field.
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
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // has finished dispatching the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // tv_register and tv_agreement get only a listener, with no field. All three clickable views
    // share onViewClicked, which tells them apart by id.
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
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etUserName = null;
    target.etPassw = null;
    target.etRepassw = null;
    target.ivSelect = null;
  }
}
