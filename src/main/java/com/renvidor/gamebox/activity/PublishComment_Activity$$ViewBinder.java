/*
 * Generated ButterKnife binder for PublishComment_Activity. It finds the title, the publish button
 * and the content field by id and assigns them to the target. It also routes taps on the publish
 * button to onViewClicked. unbind sets the three fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class PublishComment_Activity$$ViewBinder<T extends PublishComment_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tvTitle = finder.castView(view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvPublish = finder.castView(view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'"), R.id.tv_publish, "field 'tvPublish'");
        // At this point view still holds tv_publish, so the debouncing listener is attached to the
        // publish button only. That listener drops rapid repeated taps before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etContent = finder.castView(view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvPublish = null;
        target.etContent = null;
    }
}
