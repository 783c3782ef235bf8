/*
 * Looks up the view with id iv when binding and stores it in the activity's iv field, then sets
 * that field back to null on unbind.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class About_Activity$$ViewBinder<T extends About_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        target.iv = finder.castView(finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        target.iv = null;
    }
}
