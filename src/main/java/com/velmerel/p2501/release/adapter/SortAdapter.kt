/*
 * Shows layout choices for a post. Each row uses one of nine preview layouts, picked by the item's
 * type. getDefItemViewType returns itemType, and onCreateDefViewHolder maps it to a layout.
 * convert fills the first itemType image slots with a placeholder and marks the selected item with
 * a red background.
 */
package com.velmerel.p2501.release.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.velmerel.p2501.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 帖子版式列表，每种版式使用对应的 layout_sort_N 预览 */
class SortAdapter(data: MutableList<MultipleItem>?) : BaseQuickAdapter<MultipleItem, BaseViewHolder>(R.layout.layout_sort_1, data) {

    private val layouts = intArrayOf(
        R.layout.layout_sort_1, R.layout.layout_sort_2, R.layout.layout_sort_3,
        R.layout.layout_sort_4, R.layout.layout_sort_5, R.layout.layout_sort_6,
        R.layout.layout_sort_7, R.layout.layout_sort_8, R.layout.layout_sort_9
    )
    /**
     * Image view ids in slot order, so index i addresses the i-th image slot of a layout.
     */
    private val imageIds = intArrayOf(
        R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
        R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9
    )

    override fun getDefItemViewType(position: Int): Int = mData[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Types are 1-based and clamped. Type 3 uses layout_sort_3, type 0 or below uses
        // layout_sort_1, and type 12 uses layout_sort_9.
        return createBaseViewHolder(getItemView(layouts[(viewType - 1).coerceIn(0, layouts.size - 1)], parent))
    }

    override fun convert(helper: BaseViewHolder, item: MultipleItem) {
        // For itemType 4, the first four image views get default_video. The ?. skips any id that
        // is missing from the inflated layout.
        for (index in 0 until item.itemType) {
            helper.getView<ImageView>(imageIds[index])?.setImageResource(R.drawable.default_video)
        }
        helper.itemView.setBackgroundResource(if (item.isSelected) R.color.color_ff493b else R.color.white)
    }
}
