/*
 * Generated ButterKnife binder for PictureReference_Activity. bind finds the picture ViewPager and
 * the counter text view by id, casts them and assigns them to the target, and fails with the
 * quoted field name if either is missing. unbind sets both fields back to null.
 */
package com.renvidor.gamebox.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvidor.gamebox.R;

public class PictureReference_Activity$$ViewBinder<T extends PictureReference_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.vpPicture = finder.castView(finder.findRequiredView(source, R.id.vp_picture, "field 'vpPicture'"), R.id.vp_picture, "field 'vpPicture'");
        target.tvTable = finder.castView(finder.findRequiredView(source, R.id.tv_table, "field 'tvTable'"), R.id.tv_table, "field 'tvTable'");
    }

    @Override public void unbind(T target) {
        target.vpPicture = null;
        target.tvTable = null;
    }
}
