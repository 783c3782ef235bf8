/*
 * Binds LoginActivity's title, account and password fields. It routes six clickable views (login,
 * register, reset password and the WeChat, QQ and Weibo entries) to the single
 * onViewClicked(View), which tells them apart by view id. unbind clears only the three field
 * references and leaves the click listeners on the views.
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
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		// Every view here is required: a layout missing any of these ids makes bind throw.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

		view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'etPhoneNumber'");
		target.etPhoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'etPhoneNumber'");

		view = finder.findRequiredView(source, R.id.et_passw, "field 'etPassw'");
		target.etPassw = finder.castView(view, R.id.et_passw, "field 'etPassw'");

		view = finder.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
		// A click is dropped if it arrives before the main thread has re-enabled clicks after the
		// previous one. That flag is shared by every debounced listener, so a quick double tap on
		// login starts only one request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_resetPassw, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		view = finder.findRequiredView(source, R.id.ll_weibo, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {

		target.tvTitle = null;

		target.etPhoneNumber = null;

		target.etPassw = null;

	}
}
