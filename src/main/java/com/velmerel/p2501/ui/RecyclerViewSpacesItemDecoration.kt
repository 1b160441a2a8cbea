/*
 * Gives every RecyclerView item the same left, top, right and bottom offsets in pixels, all fixed
 * at construction.
 */
package com.velmerel.p2501.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项四周间距（像素）
 */
class RecyclerViewSpacesItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Replaces all four sides on each call.
        outRect.set(left, top, right, bottom)
    }
}
