/*
 * Reserves a 28dp strip above the first contact of each indexTag group and paints it grey with the
 * tag text. Grouping compares neighbouring entries of the list given to setDatas, so that list
 * must follow the adapter's order.
 */
package com.velmerel.p2501.contact

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 通讯录分组标题：每组第一项上方画出索引字母
 */
class CustomItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var beans: List<ContactBean> = emptyList()
    private var tagsStr = ""
    private val density = context.resources.displayMetrics.density
    private val titleHeight = (28 * density).toInt()
    private val bgPaint = Paint().apply { color = Color.parseColor("#F8F8F8") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#AFAFAF")
        textSize = 14 * context.resources.displayMetrics.scaledDensity
    }

    fun setDatas(beans: List<ContactBean>, tagsStr: String) {
        this.beans = beans
        this.tagsStr = tagsStr
    }

    /**
     * The range check turns NO_POSITION (-1) and positions past the list into false.
     */
    private fun isGroupStart(position: Int): Boolean =
        position in beans.indices && (position == 0 || beans[position].indexTag != beans[position - 1].indexTag)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example: at density 2 the strip is 56 px, and it is added only to group starts.
        outRect.set(0, if (isGroupStart(position)) titleHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!isGroupStart(position)) continue
            // The strip sits in the offset space just above the child's top edge.
            val bottom = child.top.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), bottom - titleHeight, (parent.width - parent.paddingRight).toFloat(), bottom, bgPaint)
            // Centres the text in the strip by taking the middle line minus half of ascent plus
            // descent.
            val baseline = bottom - titleHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2
            c.drawText(beans[position].indexTag ?: "#", parent.paddingLeft + 16 * density, baseline, textPaint)
        }
    }
}
