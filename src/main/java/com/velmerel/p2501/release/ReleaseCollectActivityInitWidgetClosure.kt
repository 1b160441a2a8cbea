/*
 * Supplies empty drag callbacks for the photo adapter. Drag start, movement and end trigger no
 * work beyond what the adapter does itself.
 */
package com.velmerel.p2501.release

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener

class ReleaseCollectActivityInitWidgetClosure : OnItemDragListener {

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
    }

}
