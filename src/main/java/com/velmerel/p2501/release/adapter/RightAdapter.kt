/*
 * Binds second-level categories to rows. The row at focusIndex gets the red text colour and the
 * others the dark one, while every row keeps a white background.
 */
package com.velmerel.p2501.release.adapter

import androidx.core.content.ContextCompat
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CatesResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 类目选择右侧的二级类目 */
class RightAdapter(layoutResId: Int, data: MutableList<CatesResponse.ChildDataBean>?) :
    BaseQuickAdapter<CatesResponse.ChildDataBean, BaseViewHolder>(layoutResId, data) {

    private var focusIndex = -1

    /**
     * Only stores the index. Rows already bound keep their colours until they are bound again, for
     * example after notifyDataSetChanged.
     */
    fun setFocusIndex(focusIndex: Int) {
        this.focusIndex = focusIndex
    }

    override fun convert(helper: BaseViewHolder, item: CatesResponse.ChildDataBean) {
        val focused = helper.adapterPosition == focusIndex
        helper.setText(R.id.categoryName, item.cateName)
            .setTextColor(R.id.categoryName, ContextCompat.getColor(mContext, if (focused) R.color.color_ff493b else R.color.color_373240))
            .setBackgroundRes(R.id.categoryName, R.color.white)
    }
}
