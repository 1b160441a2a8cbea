/*
 * Binds each image path in the graphic detail list to an ImageView through
 * CommonUtils.getImageViewAddress and Helper.loadCardImgForGraphic, with a square placeholder
 * image.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 图文详情里的图片列表
 */
class GraphicInfoAdapter(layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val graphicImg = helper.getView<ImageView>(R.id.graphicImg)
        Helper.loadCardImgForGraphic(mContext, graphicImg, CommonUtils.getImageViewAddress(item, 1), R.drawable.default_square_picture)
    }
}
