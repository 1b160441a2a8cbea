// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from the app's calls: implemented by a View; CommonNavigator calls onSelected/onDeselected on page changes and onLeave/onEnter while scrolling (all optional).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * In the library all four are abstract.
 */
public interface IPagerTitleView {
    default void onSelected(int index, int totalCount) {
    }

    default void onDeselected(int index, int totalCount) {
    }

    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
