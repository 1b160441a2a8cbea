/*
 * Binds one user row in a BaseQuickAdapter list: the avatar image with a default icon, the
 * username, and a badge drawable that CommonUtils.getBigVImgVisible picks from the user's level.
 */
package com.velmerel.p2501.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.UserListIsGoodResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class BigVItemAdapter(layoutResId: Int ,data: MutableList<UserListIsGoodResponse.DataBean>?) : BaseQuickAdapter<UserListIsGoodResponse.DataBean, BaseViewHolder>(layoutResId ,data) {

    override fun convert(helper: BaseViewHolder, item: UserListIsGoodResponse.DataBean) {
        val userImg = helper?.getView<CircleImageView>(R.id.userImg)
        val bigVImg = helper?.getView<ImageView>(R.id.bigVImg)
        val username = helper?.getView<TextView>(R.id.username)
        // userImg is asserted non-null, so the row layout must contain a userImg view or binding
        // throws.
        Helper.loadCardImg(mContext ,userImg!! ,
            CommonUtils.getImageViewAddress(item.avatarPath,1) ,R.drawable.default_user_icon)
        username?.text = item.username
        bigVImg?.setImageResource(CommonUtils.getBigVImgVisible(item.userLevel))
    }

}
