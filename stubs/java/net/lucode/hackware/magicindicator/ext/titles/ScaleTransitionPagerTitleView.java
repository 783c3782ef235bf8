// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a SimplePagerTitleView that is drawn a little larger while selected.
package net.lucode.hackware.magicindicator.ext.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * MagicIndicator keeps the selected title at 1 and shrinks the others, by default to 0.75.
     */
    private static final float SELECTED_SCALE = 1.1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        setScaleX(SELECTED_SCALE);
        setScaleY(SELECTED_SCALE);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        setScaleX(1f);
        setScaleY(1f);
    }
}
