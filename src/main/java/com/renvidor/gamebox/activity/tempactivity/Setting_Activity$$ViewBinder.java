/*
 * Binds the two switches with ids switc1 and switc2 to the activity's fields of the same names,
 * and sets both back to null on unbind.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class Setting_Activity$$ViewBinder<T extends Setting_Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        // This is a required lookup: if either id is absent from the layout, binding fails rather
        // than leaving the field null.
        target.switc1 = finder.castView(finder.findRequiredView(source, R.id.switc1, "field 'switc1'"), R.id.switc1, "field 'switc1'");
        target.switc2 = finder.castView(finder.findRequiredView(source, R.id.switc2, "field 'switc2'"), R.id.switc2, "field 'switc2'");
    }

    @Override
    public void unbind(T target) {
        target.switc1 = null;
        target.switc2 = null;
    }
}
