/*
 * Fills the activity's title text view and list view from the ids tv_title and recycler when
 * binding. On unbind it sets both fields back to null, so the activity keeps no reference to those
 * views.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class NewsList_Activity$$ViewBinder<T extends NewsList_Activity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
    }


    @Override
    public void unbind(T target) {

        target.tvTitle = null;
        target.recycler = null;
    }
}
