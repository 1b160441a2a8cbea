/*
 * Binds each group master entry to a list row: the round image view gets an address built from
 * avatarPath, and the name view gets the username.
 */
package com.velmerel.p2501.home.adapter

import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetGroupMasterResonse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class CircleTalentAdapter(layoutResId: Int, data: MutableList<GetGroupMasterResonse.DataBean>?) :
    BaseQuickAdapter<GetGroupMasterResonse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Called for each row as it is bound; views are looked up by id on the recycled holder, and
     * every bind overwrites both the image and the text.
     */
    override fun convert(helper: BaseViewHolder, item: GetGroupMasterResonse.DataBean) {
        val itemImg = helper.getView<CircleImageView>(R.id.itemImg)
        val itemName = helper.getView<TextView>(R.id.itemName)
        Helper.loadCardImg(
            mContext, itemImg, CommonUtils.getImageViewAddress(
                item.avatarPath, 1
            ), R.drawable.default_user_icon
        )
        itemName.text = item.username
    }
}
