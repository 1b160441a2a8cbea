/*
 * Binds each recently viewed auction record to a list row, loading its card image from the split
 * image list, showing its title, and setting one status line: ended, cancelled, not started, or
 * blank.
 */
package com.velmerel.p2501.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FootPrintsResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RecentlyViewAdapter(layoutResId: Int, data: MutableList<FootPrintsResponse.DataBean>?) :
    BaseQuickAdapter<FootPrintsResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FootPrintsResponse.DataBean) {
        val imageView = helper.getView<ImageView>(R.id.itemImg)
        val name = helper.getView<TextView>(R.id.name)
        val content = helper.getView<TextView>(R.id.content)
        Helper.loadCardImg(mContext, imageView, CommonUtils.splitImages(item.images), R.drawable.default_shape)
        name.text = item.title
        // Clear the status first because rows are recycled, so a reused view cannot keep the
        // previous item's text.
        content.text = ""
        // END and CANCEL are checked before the start time, so they win even when a start time is
        // present.
        if (item.auctionStatus == "END") {
            //已结束
            content.text = mContext.getString(R.string.ended)
        } else if (item.auctionStatus == "CANCEL") {
            //取消拍卖
            content.text = mContext.getString(R.string.auctionEnded_cancel)
        } else if (!StringUtils.isEmpty(item.startTime)) {
            // The not-started label shows only while the current time is before the decoded start
            // time; otherwise the status stays blank.
            if (System.currentTimeMillis() < Helper.decodeStringTime(item.startTime!!)) {
                //未开始
                content.text = mContext.getString(R.string.unStart)
            }
        }
    }
}
