/*
 * Fills the activity's recycler field from the view with id recycler when bound and sets it back
 * to null on unbind, so the field is usable only between bind and unbind.
 */
package com.renvidor.gamebox.activity;


import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class FindDetail_Activity$$ViewBinder<T extends FindDetail_Activity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    }

    @Override
    public void unbind(T target) {
        target.recycler = null;
    }
}
