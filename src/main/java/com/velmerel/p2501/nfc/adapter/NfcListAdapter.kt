/*
 * Fills each list row from a recommendation item: title and text go into two text views, and a
 * cover address taken from the item's semicolon-separated image or video strings is loaded into
 * the icon view.
 */
package com.velmerel.p2501.nfc.adapter

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NfcListAdapter(data: List<RecommendListResponseByCircle.DataBean>?) : BaseQuickAdapter<RecommendListResponseByCircle.DataBean, BaseViewHolder>(R.layout.nfc_list_layout_item, data) {

    override fun convert(helper: BaseViewHolder, item: RecommendListResponseByCircle.DataBean) {
        helper.setText(R.id.titleView, item.getTitle())
                .setText(R.id.subTitle, item.getText())

        var tempImageSplits: List<String>? = null
        val tempImages = item.getImages()
        // A null images string leaves the split null; for "a.jpg;b.jpg" the first entry is
        // "a.jpg".
        tempImageSplits = tempImages?.split(";")

        var videoSplits: List<String>? = null
        val mainVideo = item.getMainVideo()
        videoSplits = mainVideo?.split(";")
        // Cover: first image, else first video, else empty
        val firstStr = tempImageSplits?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: videoSplits?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: ""

        // The address may be built from an empty string when neither source yields a non-empty
        // first entry.
        Helper.loadCardImg(mContext, helper.getView(R.id.nfcIconImageView), CommonUtils.getImageViewAddress(firstStr,3), R.drawable.default_shape)

    }
}
