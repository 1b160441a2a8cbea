/*
 * Shows each image reference in a detail card cell. It first resolves the reference to an address
 * through CommonUtils.getImageViewAddress with argument 1, then loads it with a default shape
 * placeholder.
 */
package com.velmerel.p2501.release.adapter

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReleaseImageAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.center_img_container,data){


    override fun convert(helper: BaseViewHolder, item: String) {
        Helper.loadCardImgForDetail(mContext,helper.getView(R.id.itemImg),CommonUtils.getImageViewAddress(item,1),R.drawable.default_shape)
    }
}
