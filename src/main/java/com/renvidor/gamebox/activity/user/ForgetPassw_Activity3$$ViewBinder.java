/*
 * Connects ForgetPassw_Activity3's title and its two password fields to their views, and sends
 * submit clicks to the no-argument onViewClicked, where the checks and the request run. unbind
 * clears only the three field references.
 */
package com.renvidor.gamebox.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

/**
 * 此文件由ButterKnife插件生成
 * 不要对此文件进行任何的更改
 */
public class ForgetPassw_Activity3$$ViewBinder<T extends ForgetPassw_Activity3> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		// findRequiredView throws if this id is missing from the layout, so a removed or renamed
		// view fails at bind time rather than as a later null field.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

		view = finder.findRequiredView(source, R.id.et_passw, "field 'etPassw'");
		target.etPassw = finder.castView(view, R.id.et_passw, "field 'etPassw'");

		view = finder.findRequiredView(source, R.id.et_repassw, "field 'etRepassw'");
		target.etRepassw = finder.castView(view, R.id.et_repassw, "field 'etRepassw'");

		view = finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {

		target.tvTitle = null;

		target.etPassw = null;

		target.etRepassw = null;

	}
}
