/*
 * Binds the tab host's content frame and, for each of the four tabs, its icon, its label and its
 * clickable container, thirteen fields in all. The four containers also get click listeners that
 * pass the clicked view to the activity's onClick, which tells the tabs apart by view id. unbind
 * clears all thirteen fields, so the activity keeps no view references afterwards.
 */
package com.renvidor.gamebox.activity.tempactivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvidor.gamebox.R;

public class TempModusActivity$$ViewBinder<T extends TempModusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_Content, "field 'flContent'"), R.id.fl_Content, "field 'flContent'");
        target.ivTabHome = finder.castView(finder.findRequiredView(source, R.id.iv_tabHome, "field 'ivTabHome'"), R.id.iv_tabHome, "field 'ivTabHome'");
        target.tvTabHome = finder.castView(finder.findRequiredView(source, R.id.tv_tabHome, "field 'tvTabHome'"), R.id.tv_tabHome, "field 'tvTabHome'");
        // The container's view is looked up once and used for both the field and the click
        // listener. The variable view is then reassigned for each of the next three tabs.
        View view = finder.findRequiredView(source, R.id.ll_tabHome, "field 'llTabHome' and method 'onClick'");
        target.llTabHome = finder.castView(view, R.id.ll_tabHome, "field 'llTabHome'");
        // DebouncingOnClickListener shares one enabled flag across all its instances and turns it
        // back on in a posted runnable. A second click on any of these tabs before that runnable
        // runs is therefore dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                // Forwards the view itself, not its id; onClick reads getId to pick the tab.
                target.onClick(clicked);
            }
        });
        target.ivFind = finder.castView(finder.findRequiredView(source, R.id.iv_find, "field 'ivFind'"), R.id.iv_find, "field 'ivFind'");
        target.tvFind = finder.castView(finder.findRequiredView(source, R.id.tv_find, "field 'tvFind'"), R.id.tv_find, "field 'tvFind'");
        // Same pattern as the first tab: one lookup, a cast into llFind, then the shared-flag
        // click listener.
        view = finder.findRequiredView(source, R.id.ll_find, "field 'llFind' and method 'onClick'");
        target.llFind = finder.castView(view, R.id.ll_find, "field 'llFind'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClick(clicked);
            }
        });
        target.ivRanking = finder.castView(finder.findRequiredView(source, R.id.iv_ranking, "field 'ivRanking'"), R.id.iv_ranking, "field 'ivRanking'");
        target.tvRanking = finder.castView(finder.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking'"), R.id.tv_ranking, "field 'tvRanking'");
        view = finder.findRequiredView(source, R.id.ll_ranking, "field 'llRanking' and method 'onClick'");
        target.llRanking = finder.castView(view, R.id.ll_ranking, "field 'llRanking'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClick(clicked);
            }
        });
        target.ivMe = finder.castView(finder.findRequiredView(source, R.id.iv_Me, "field 'ivMe'"), R.id.iv_Me, "field 'ivMe'");
        target.tvMe = finder.castView(finder.findRequiredView(source, R.id.tv_Me, "field 'tvMe'"), R.id.tv_Me, "field 'tvMe'");
        view = finder.findRequiredView(source, R.id.ll_Me, "field 'llMe' and method 'onClick'");
        target.llMe = finder.castView(view, R.id.ll_Me, "field 'llMe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {

                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the order they were bound; any field added to bind needs a
        // matching line here.
        target.flContent = null;
        target.ivTabHome = null;
        target.tvTabHome = null;
        target.llTabHome = null;
        target.ivFind = null;
        target.tvFind = null;
        target.llFind = null;
        target.ivRanking = null;
        target.tvRanking = null;
        target.llRanking = null;
        target.ivMe = null;
        target.tvMe = null;
        target.llMe = null;
    }
}
