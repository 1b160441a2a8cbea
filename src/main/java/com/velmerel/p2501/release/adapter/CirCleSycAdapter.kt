/*
 * Binds each circle to a row. The row shows the name, the description, a follower-and-post count
 * line built from the circle_follow_content string, and a thumbnail loaded through
 * Helper.loadCardImg.
 */
package com.velmerel.p2501.release.adapter

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GroupCaseResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 发帖时可同步的圈子列表 */
class CirCleSycAdapter(layoutResId: Int, data: MutableList<GroupCaseResponse.DataBean>?) :
    BaseQuickAdapter<GroupCaseResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GroupCaseResponse.DataBean) {
        helper.setText(R.id.circleName, item.groupName)
            .setText(R.id.circleText, item.groupText)
            .setText(R.id.circleNum, mContext.getString(R.string.circle_follow_content, item.userNum.toString(), item.postsNum.toString()))
        // The image address comes from CommonUtils.getImageViewAddress with argument 3, and
        // circle_placeholder is passed to loadCardImg alongside it.
        Helper.loadCardImg(mContext, helper.getView(R.id.circleImg), CommonUtils.getImageViewAddress(item.smallImage, 3), R.drawable.circle_placeholder)
    }
}
