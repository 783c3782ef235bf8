/*
 * Wires BindMobile_Activity's layout to its fields and click handler: bind looks up the title and
 * phone input views by id and assigns them, then routes clicks on the get-code and skip views into
 * onViewClicked, which tells them apart by view id; unbind clears the two field references.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class BindMobile_Activity$$ViewBinder<T extends BindMobile_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field in that error message.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.etMobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'"), R.id.et_mobile, "field 'etMobile'");
        View view = finder.findRequiredView(source, R.id.tv_getVcode, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.etMobile = null;
    }
}
