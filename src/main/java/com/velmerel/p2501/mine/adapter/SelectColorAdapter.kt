package com.velmerel.p2501.mine.adapter

import com.velmerel.p2501.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Colour swatches for the cabinet, one per position. */
class SelectColorAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    private val colors = intArrayOf(
        R.drawable.mine_color_1, R.drawable.mine_color_2, R.drawable.mine_color_3, R.drawable.mine_color_4,
        R.drawable.mine_color_5, R.drawable.mine_color_6, R.drawable.mine_color_7
    )

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setBackgroundRes(R.id.colorView, colors[helper.adapterPosition % colors.size])
    }
}
