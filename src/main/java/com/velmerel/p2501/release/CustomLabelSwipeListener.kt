/*
 * Implements every swipe callback with an empty body. Registering it with the label adapter adds
 * no behavior beyond what the adapter does on a swipe.
 */
package com.velmerel.p2501.release

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemSwipeListener

class CustomLabelSwipeListener : OnItemSwipeListener {
    override fun clearView(viewHolder: RecyclerView.ViewHolder, pos: Int) {

    }

    override fun onItemSwipeMoving(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {

    }

    override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

    }

    /**
     * The swiped position is ignored here, and no adapter data is changed.
     */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, pos: Int) {

    }
}
