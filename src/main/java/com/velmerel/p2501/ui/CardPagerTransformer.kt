/*
 * Scales each ViewPager page from full size at the centre down to 0.9 at one page away or more.
 */
package com.velmerel.p2501.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 轮播图的卡片切换效果：两侧的页面略微缩小
 */
class CardPagerTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // At position 0.5 the scale is 0.9 + 0.1 × 0.5 = 0.95.
        val scale = if (position < -1 || position > 1) MIN_SCALE else MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.9f
    }
}
