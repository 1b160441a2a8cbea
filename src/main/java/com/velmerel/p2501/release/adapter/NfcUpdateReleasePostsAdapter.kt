/*
 * Binds image path strings into single-image cells, loading each with Glide from
 * CommonConstant.END_POINT_IMAGE_VIEW joined to the path, and showing a fallback drawable if
 * loading fails.
 */
package com.velmerel.p2501.release.adapter

import android.widget.ImageView
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.utils.LogUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NfcUpdateReleasePostsAdapter(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.updateimage_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        LogUtil.e("---------","-----item = $item")
        // Plain concatenation: item "a.jpg" becomes END_POINT_IMAGE_VIEW + "a.jpg", so the prefix
        // must carry any separator.
        Glide.with(mContext).load(CommonConstant.END_POINT_IMAGE_VIEW + item)
            .error(R.drawable.default_video)
            .into(helper.getView<ImageView>(R.id.imageView))
    }
}
