/*
 * A view implementing a tab-indicator interface that paints a 3 dp bar with rounded ends along its
 * bottom edge, in the first colour given.
 */
package com.velmerel.p2501.widget.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** Line under the selected title: the title's width, or [lineWidth] centred when [mode] is 2. */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    var mode = 0
    var lineWidth = 0f
    private val lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColors(vararg colors: Int) {
        if (colors.isNotEmpty()) paint.color = colors[0]
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // In mode 2, with lineWidth 40 on a 100 px view, w is 40 and left is 30; a lineWidth wider
        // than the view is capped at the view's width.
        val w = if (mode == 2 && lineWidth > 0) minOf(lineWidth, width.toFloat()) else width.toFloat()
        val left = (width - w) / 2
        canvas.drawRoundRect(left, height - lineHeight, left + w, height.toFloat(), lineHeight / 2, lineHeight / 2, paint)
    }
}
