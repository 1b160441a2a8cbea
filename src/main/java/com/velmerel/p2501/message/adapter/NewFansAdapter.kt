/*
 * Binds each new-follower message to a row: it loads the avatar, fills the name and time texts,
 * and styles the follow button from the item's isFollow flag. Taps on the follow area are not
 * handled here. They are passed, with the item and its position, to the FollowListener supplied by
 * the caller. The button only changes its look when the row is bound again with an updated
 * isFollow.
 */
package com.velmerel.p2501.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.message.NewFansActivity
import com.velmerel.p2501.service.vo.GetUserMsgResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 消息-新增粉丝
 */
class NewFansAdapter(layoutResId: Int, data: List<GetUserMsgResponse.DataBean>?, private val onFollowListener: NewFansActivity.FollowListener) :
    BaseQuickAdapter<GetUserMsgResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GetUserMsgResponse.DataBean) {

        val followLayout = helper.getView<LinearLayout>(R.id.operateUser)
        val followIcon = helper.getView<ImageView>(R.id.followState)
        val followText = helper.getView<TextView>(R.id.followTitle)
        val userName = helper.getView<TextView>(R.id.userName)
        val time = helper.getView<TextView>(R.id.time)

        val userImg = helper.getView<ImageView>(R.id.userImg)
        Helper.loadCardImg(
            mContext, userImg,
            CommonUtils.getImageViewAddress(item.avatarPath, 1),
            R.drawable.default_user_icon
        )
        // A new listener is set on every bind because rows are recycled. adapterPosition is read
        // at click time, so the position passed is the row's current one, not the one it had when
        // it was bound.
        followLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onFollowListener.onFollowed(item, helper.adapterPosition)
            }
        })

        userName.text = item.contentAll
        time.text = item.createTime

        // Both branches set the icon, the text and the colour, so a recycled row never keeps the
        // previous item's follow styling.
        if (item.isFollow) {
            followIcon.setBackgroundResource(R.drawable.followed)
            followText.text = mContext.getString(R.string.cancel_follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
        } else {
            followIcon.setBackgroundResource(R.drawable.follow)
            followText.text = mContext.getString(R.string.followed_user)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE4F44))
        }
    }
}
