/*
 * Binds each circle row from a GroupCaseResponse item: the circle name, the post and member counts
 * placed into formatted string resources, and the circle's small image loaded with a placeholder.
 */
package com.velmerel.p2501.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GroupCaseResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CircleListAdapter(layoutResId: Int ,data: MutableList<GroupCaseResponse.DataBean>?) : BaseQuickAdapter<GroupCaseResponse.DataBean, BaseViewHolder>(layoutResId ,data) {
    override fun convert(helper: BaseViewHolder, item: GroupCaseResponse.DataBean) {
        val postsNum = helper?.getView<TextView>(R.id.postsNum)
        val userNum = helper?.getView<TextView>(R.id.userNum)
        val titleName = helper?.getView<TextView>(R.id.titleName)
        val userImg = helper?.getView<ImageView>(R.id.userImg)
        // Counts are passed as strings into the format arguments of circle_content and
        // circle_fans.
        postsNum?.setText(this.mContext.getString(R.string.circle_content ,item.postsNum.toString()))
        userNum?.setText(this.mContext.getString(R.string.circle_fans ,item.userNum.toString()))
        titleName?.setText(item.groupName)
        // userImg is asserted non-null, so the row layout must include it. The image path goes
        // through getImageViewAddress before loading.
        Helper.loadCardImg(this.mContext ,userImg!! ,
            CommonUtils.getImageViewAddress(item.smallImage,3) ,R.drawable.circle_placeholder)
    }

}
