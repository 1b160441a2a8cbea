/*
 * Fills the right-hand category list, where section headers alternate with child entries.
 * `convertHead` draws a header's title, and `convert` draws a child's name and image, both taken
 * from the `t` payload of the `MySection` item.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.MySection
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RightCategoryAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<MySection>) : BaseSectionQuickAdapter<MySection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * Called only for header items, and only the header text is read from them.
     */
    override fun convertHead(helper: BaseViewHolder, item: MySection) {
        val headName:TextView =  helper.getView(R.id.headName)
        headName.text = item.header
    }

    override fun convert(helper: BaseViewHolder, item: MySection) {
        val childImageView:ImageView = helper.getView(R.id.childImageView)
        val childName:TextView = helper.getView(R.id.childName)
        childName.text = item.t.cateName
        // The image address is built by `CommonUtils.getImageViewAddress` from `cateImg`.
        // `placeholder_5` is shown as the placeholder image.
        Helper.loadCardImg(mContext,childImageView,CommonUtils.getImageViewAddress(item.t.cateImg, 1),R.drawable.placeholder_5)
    }
}
