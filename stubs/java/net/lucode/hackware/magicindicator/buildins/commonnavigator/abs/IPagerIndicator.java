// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark CommonNavigator draws under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * MagicIndicator's interface takes PositionData through onPositionDataProvide and also has
 * onPageSelected and onPageScrollStateChanged.
 */
public interface IPagerIndicator {
    /** Bounds of each title, in the indicator's own coordinates. */
    void setTitleBounds(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
