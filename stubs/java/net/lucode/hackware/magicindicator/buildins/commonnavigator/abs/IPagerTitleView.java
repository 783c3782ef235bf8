// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title of CommonNavigator, told when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * MagicIndicator's version passes index and count, and adds onEnter and onLeave.
 */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
