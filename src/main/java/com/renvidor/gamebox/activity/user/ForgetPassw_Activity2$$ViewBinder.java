/*
 * Connects ForgetPassw_Activity2 to its layout: bind assigns the title, masked-number, code-input
 * and get-code views and routes clicks on the get-code and submit views to onViewClicked; unbind
 * nulls all four field references, and the countdown handler checks tvGetVcode for null before
 * using it.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class ForgetPassw_Activity2$$ViewBinder<T extends ForgetPassw_Activity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvMobile = finder.castView(finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'");
        target.etVcode = finder.castView(finder.findRequiredView(source, R.id.et_vcode, "field 'etVcode'"), R.id.et_vcode, "field 'etVcode'");
        // One lookup serves as both the tvGetVcode field and a click source, and the description
        // names both uses in the error thrown if the id is missing.
        View view = finder.findRequiredView(source, R.id.tv_getVcode, "field 'tvGetVcode' and method 'onViewClicked'");
        target.tvGetVcode = finder.castView(view, R.id.tv_getVcode, "field 'tvGetVcode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
        // Submit is a click source only, with no field.
        view = finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvMobile = null;
        target.etVcode = null;
        target.tvGetVcode = null;
    }
}
