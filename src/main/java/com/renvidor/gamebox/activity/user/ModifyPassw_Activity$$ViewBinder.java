/*
 * Connects ModifyPassw_Activity's title and its old and new password fields. Clicks on two views,
 * the forgot-password text and the submit button, go to the shared onViewClicked(View), which
 * tells them apart by id. unbind nulls the three fields but leaves the listeners attached.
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
public class ModifyPassw_Activity$$ViewBinder<T extends ModifyPassw_Activity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

		view = finder.findRequiredView(source, R.id.et_oldPassw, "field 'etOldPassw'");
		target.etOldPassw = finder.castView(view, R.id.et_oldPassw, "field 'etOldPassw'");

		view = finder.findRequiredView(source, R.id.et_newPassw, "field 'etNewPassw'");
		target.etNewPassw = finder.castView(view, R.id.et_newPassw, "field 'etNewPassw'");

		// Both listeners pass the clicked view through, so the target can switch on its id.
		view = finder.findRequiredView(source, R.id.tv_resetPassw, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {

		target.tvTitle = null;

		target.etOldPassw = null;

		target.etNewPassw = null;

	}
}
