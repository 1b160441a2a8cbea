/*
 * Binds live-room entries into list rows: host name, title, a status label with a matching
 * container, the avatar, and a background image.
 */
package com.velmerel.p2501.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.LiveListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 直播间的列表
 */
class LiveListAdapter(layoutResId: Int, data: List<LiveListResponse.DataBean>?) :
    BaseQuickAdapter<LiveListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveListResponse.DataBean) {
        val uName = helper.getView<TextView>(R.id.tv_name)
        val hasVideo = helper.getView<RelativeLayout>(R.id.has_video_container)
        val noVideo = helper.getView<RelativeLayout>(R.id.no_video_container)
        val uImg = helper.getView<ImageView>(R.id.imageView)
        val liveBg = helper.getView<ImageView>(R.id.liveBg)
        val status = helper.getView<TextView>(R.id.status)
        val videoTitle = helper.getView<TextView>(R.id.videoTitle)

        uName.text = item.username
        videoTitle.text = item.title

        // Only the exact value "NOTSTART" shows the not-started container. Any other status,
        // including null or an unknown value, is shown as living.
        if (item.liveStatus == "NOTSTART") {
            // Each branch sets both containers, because a recycled row would otherwise keep the
            // container shown for its previous item.
            noVideo.visibility = View.VISIBLE
            hasVideo.visibility = View.GONE
            status.text = mContext.getString(R.string.not_start)
        } else {
            hasVideo.visibility = View.VISIBLE
            noVideo.visibility = View.GONE
            status.text = mContext.getString(R.string.living)
        }

        // The avatar address comes from CommonUtils.getImageViewAddress with argument 1, and
        // default_user_icon is the placeholder.
        Helper.loadCardImg(
            mContext, uImg,
            CommonUtils.getImageViewAddress(item.avatarPath, 1),
            R.drawable.default_user_icon
        )

        // The background uses the image CommonUtils.splitImages picks from the images string, and
        // video_default is the placeholder.
        Helper.loadCardImg(
            mContext, liveBg,
            CommonUtils.splitImages(item.images),
            R.drawable.video_default
        )

    }
}
