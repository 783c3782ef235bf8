/*
 * Generated ButterKnife binder for MyGifts_Activity. bind finds the title text view and the
 * HRecyclerView in the source by id, casts them and assigns them to the target's fields, and fails
 * with the quoted field name if either is missing. unbind sets both fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class MyGifts_Activity$$ViewBinder<T extends MyGifts_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.recyclerList = finder.castView(finder.findRequiredView(source, R.id.recyclerList, "field 'recyclerList'"), R.id.recyclerList, "field 'recyclerList'");
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.recyclerList = null;
    }
}
