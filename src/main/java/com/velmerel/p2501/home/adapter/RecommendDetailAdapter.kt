/*
 * Binds comment rows for a post's detail list. A row whose userId equals the no_data string
 * resource is collapsed to GONE, so that entry takes no space. Any other row gets the level badge,
 * avatar, name, time, text and a tap on the author that opens that user's page.
 */
package com.velmerel.p2501.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.CommentListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RecommendDetailAdapter(layoutResId: Int, data: MutableList<CommentListResponse.DataBean>?) :
    BaseQuickAdapter<CommentListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentListResponse.DataBean) {
        val container = helper.getView<LinearLayout>(R.id.container)
        val userContainer = helper.getView<LinearLayout>(R.id.userContainer)
        val userImg = helper.getView<ImageView>(R.id.userImg)
        val bigVImage = helper.getView<ImageView>(R.id.bigVImage)
        val userName = helper.getView<TextView>(R.id.userName)
        val date = helper.getView<TextView>(R.id.date)
        val content = helper.getView<TextView>(R.id.content)
        // The check is an exact string match against the localized resource text, so the entry to
        // hide must carry that same text in userId. Visibility is set in both branches because
        // holders are reused.
        if (item.userId == mContext.getString(R.string.no_data)) {
            container.visibility = View.GONE
        } else {
            bigVImage.setBackgroundResource(CommonUtils.getBigVImgVisible(item.userLevel))
            container.visibility = View.VISIBLE
            Helper.loadCardImg(
                mContext,
                userImg,
                CommonUtils.getImageViewAddress(item.avatarPath, 1),
                R.drawable.default_user_icon
            )
            userName.text = item.username
            date.text = item.createTime
            content.text = item.content
            // The listener is only set for visible rows. A reused holder that is later collapsed
            // keeps its old listener, but a GONE view cannot be tapped.
            userContainer.setOnClickListener {
                OtherUserMineActivity.execute(mContext as Activity, item.userId)
            }
        }
    }

}
