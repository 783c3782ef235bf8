/*
 * Connects ForgetPassw_Activity to its layout: bind assigns the title, phone-input and select-icon
 * views, and sends clicks on the select icon, check-phone button and agreement text to
 * onViewClicked, which dispatches on view id; unbind nulls the three field references.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class ForgetPassw_Activity$$ViewBinder<T extends ForgetPassw_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.etMobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'"), R.id.et_mobile, "field 'etMobile'");
        // The select icon is found once and used both as the ivSelect field and as a click source;
        // the description names both uses in the error thrown when the id is missing.
        View view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onViewClicked'");
        target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_checkPhone, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
        // This view is a click source only, with no field assigned.
        view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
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
        target.ivSelect = null;
    }
}
