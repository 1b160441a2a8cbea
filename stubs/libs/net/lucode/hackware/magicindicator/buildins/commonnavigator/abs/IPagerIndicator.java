// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from the app's calls: implemented by a View that CommonNavigator sizes and moves to span the current title (draw inside your own bounds); the page callbacks are optional.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * In the library these are abstract, and it also declares onPositionDataProvide.
 */
public interface IPagerIndicator {
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    default void onPageSelected(int position) {
    }

    default void onPageScrollStateChanged(int state) {
    }
}
