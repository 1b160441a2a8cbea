/*
 * Draws a solid line of one colour below each list row, and reserves that same height under every
 * item.
 */
package com.velmerel.p2501.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.R

/**
 * 列表分割线，dividerHeight 为高度（dp）
 */
class SimpleDividerItemDecoration(context: Context, dividerHeight: Int) : RecyclerView.ItemDecoration() {

    /**
     * The height is dp times density, with at least one pixel: 1 dp at density 2.75 gives 2 px,
     * and 0 dp still gives 1.
     */
    private val height = (dividerHeight * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.color_f8f8f8) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line spans the list inside its horizontal padding, from the row's bottom down by
            // the reserved height.
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }
}
