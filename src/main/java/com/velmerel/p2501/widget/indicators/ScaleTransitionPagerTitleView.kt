/*
 * A centred text tab with 10 dp of horizontal padding for a MagicIndicator common navigator. The
 * navigator's onSelected and onDeselected calls switch text color and scale in one step. Because
 * onLeave and onEnter ignore swipe progress, the change snaps instead of following the finger.
 */
package com.velmerel.p2501.widget.indicators

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** Tab title: [selectedColor] at full size when selected, [normalColor] and scaled down otherwise. */
class ScaleTransitionPagerTitleView(context: Context) : TextView(context), IPagerTitleView {
    /**
     * Both colors start at 0, a fully transparent ARGB value. Callers must set them before the
     * first selection call, or the text is invisible.
     */
    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
        val padding = UIUtil.dip2px(context, 10.0)
        setPadding(padding, 0, padding, 0)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        scaleX = 0.85f
        scaleY = 0.85f
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
