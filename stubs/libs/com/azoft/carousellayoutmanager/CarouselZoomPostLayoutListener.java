// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): written from the app's calls, not the library's source.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        // Scale drops linearly by 0.2 per item from the centre, down to 0.6; the library's zoom
        // follows a curve and also shifts children.
        float scale = 1f - 0.2f * Math.min(2f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
