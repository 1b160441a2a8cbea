/*
 * Binds category entries to rows of an icon and a name, with the icon address built from cateImg.
 */
package com.velmerel.p2501.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CatesResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ItemAdapter(layoutResId: Int, data: MutableList<CatesResponse.DataBean>?) :
    BaseQuickAdapter<CatesResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CatesResponse.DataBean) {
        val itemSrc = helper.getView<ImageView>(R.id.itemSrc)
        val itemName = helper.getView<TextView>(R.id.itemName)
        // The category drawable is passed next to the address from getImageViewAddress(cateImg,
        // 1); the name is set on every bind, so recycled rows never keep an old label.
        Helper.loadCardImg(mContext, itemSrc, CommonUtils.getImageViewAddress(
            item.cateImg, 1), R.drawable.category)
        itemName.text = item.cateName
    }
}
