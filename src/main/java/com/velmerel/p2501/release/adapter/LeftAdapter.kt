/*
 * Binds top-level categories to rows. The row whose adapter position equals focusIndex gets red
 * text on a white background. Other rows get dark text on a grey background.
 */
package com.velmerel.p2501.release.adapter

import androidx.core.content.ContextCompat
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CatesResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 类目选择左侧的一级类目 */
class LeftAdapter(layoutResId: Int, data: MutableList<CatesResponse.DataBean>?) :
    BaseQuickAdapter<CatesResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no row is highlighted. Setting it does not redraw any rows by itself.
     */
    var focusIndex = -1

    override fun convert(helper: BaseViewHolder, item: CatesResponse.DataBean) {
        val focused = helper.adapterPosition == focusIndex
        helper.setText(R.id.categoryName, item.cateName)
            .setTextColor(R.id.categoryName, ContextCompat.getColor(mContext, if (focused) R.color.color_ff493b else R.color.color_373240))
            .setBackgroundRes(R.id.categoryName, if (focused) R.color.white else R.color.color_f8f8f8)
    }
}
