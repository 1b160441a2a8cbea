/*
 * First-level category list whose selection lives in each item's isSelected flag, drawn as the
 * view's selected state plus fake bold text.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CatesResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 分类页左侧的一级分类
 */
class LeftCategoryAdapter(layoutResId: Int, data: MutableList<CatesResponse.DataBean>?) :
    BaseQuickAdapter<CatesResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CatesResponse.DataBean) {
        val name = helper.getView<TextView>(R.id.leftCategoryName)
        name.text = item.cateName
        name.isSelected = item.isSelected
        name.paint.isFakeBoldText = item.isSelected
    }

    fun setSelectedPosition(position: Int) {
        // Marks exactly the item at position; for example, position 2 of four items leaves only
        // item 2 selected, and a position outside the list clears them all.
        for ((i, item) in data.withIndex()) {
            item.isSelected = i == position
        }
        notifyDataSetChanged()
    }
}
