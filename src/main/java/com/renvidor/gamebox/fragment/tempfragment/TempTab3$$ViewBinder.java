/*
 * Connects a TempTab3 to its inflated view. bind looks up the list, three image views and three
 * text views by id and stores them in the target's fields. It then sends clicks on three button
 * containers to the target's onViewClicked. unbind clears the same seven view fields, and the
 * click listeners stay on the views.
 */
package com.renvidor.gamebox.fragment.tempfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lvr.library.recyclerview.HRecyclerView;
import com.renvidor.gamebox.R;

public class TempTab3$$ViewBinder<T extends TempTab3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source, so the layout must contain
        // every id bound here. castView then converts the found view to the field's declared type.
        target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler, "field 'recycler'"), R.id.recycler, "field 'recycler'");
        target.iv1 = finder.castView(finder.findRequiredView(source, R.id.iv1, "field 'iv1'"), R.id.iv1, "field 'iv1'");
        target.tv1 = finder.castView(finder.findRequiredView(source, R.id.tv1, "field 'tv1'"), R.id.tv1, "field 'tv1'");
        target.iv2 = finder.castView(finder.findRequiredView(source, R.id.iv2, "field 'iv2'"), R.id.iv2, "field 'iv2'");
        target.tv2 = finder.castView(finder.findRequiredView(source, R.id.tv2, "field 'tv2'"), R.id.tv2, "field 'tv2'");
        target.iv3 = finder.castView(finder.findRequiredView(source, R.id.iv3, "field 'iv3'"), R.id.iv3, "field 'iv3'");
        target.tv3 = finder.castView(finder.findRequiredView(source, R.id.tv3, "field 'tv3'"), R.id.tv3, "field 'tv3'");
        ((View) finder.findRequiredView(source, R.id.ll_btn1, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so one
            // tap reaches onViewClicked once.
            @Override
            public void doClick(View view) {
                // All three buttons call the same method, and the target tells them apart by
                // view.getId().
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_btn2, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_btn3, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // TempTab3's loadNews callback checks these fields for null to tell that the view was torn
        // down before a reply arrived.
        target.recycler = null;
        target.iv1 = null;
        target.tv1 = null;
        target.iv2 = null;
        target.tv2 = null;
        target.iv3 = null;
        target.tv3 = null;
    }
}
