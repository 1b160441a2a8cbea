/*
 * Binds recommend-feed posts to list rows. It picks the label and block visibility by post type,
 * fills the author, text and counter fields, and rebuilds the image area from the item's plate and
 * images. Follow and like taps are forwarded, with the item and its current position, to the
 * ButtonClickListener passed in by the fragment. Group, theme and author taps open their detail
 * screens directly, which needs the adapter's context to be an Activity.
 */
package com.velmerel.p2501.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.home.CircleDetailActivity
import com.velmerel.p2501.home.ThemeDetailActivity
import com.velmerel.p2501.home.fragment.RecommendFragment
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.RecommendListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * followListener lives as long as the adapter and receives the follow and like taps from every
 * row.
 */
class FollowAdapter(
    layoutResId: Int,
    data: MutableList<RecommendListResponse.DataBean>?,
    private val followListener: RecommendFragment.ButtonClickListener
) : BaseQuickAdapter<RecommendListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendListResponse.DataBean) {
        val followLayout = helper.getView<LinearLayout>(R.id.follow_layout)
        val userLayout = helper.getView<LinearLayout>(R.id.user_layout)

        val imageViewContainer: LinearLayout =
            helper.getView(R.id.centerImageViewContainer)


        val userName = helper.getView<TextView>(R.id.username)
        val date = helper.getView<TextView>(R.id.date)
        val title = helper.getView<TextView>(R.id.title)
        val description = helper.getView<TextView>(R.id.description)
        val messageCount = helper.getView<TextView>(R.id.messageCount)
        val leftButtonText = helper.getView<TextView>(R.id.leftButtonText)
        val rightButtonText = helper.getView<TextView>(R.id.rightButtonText)
        val userImg = helper.getView<CircleImageView>(R.id.user_img)
        val followIcon = helper.getView<ImageView>(R.id.follow_icon)
        val bigVIcon = helper.getView<ImageView>(R.id.big_v_icon)
        val followText = helper.getView<TextView>(R.id.follow_text)
        val loveIcon = helper.getView<ImageView>(R.id.love_icon)
        val loveCount = helper.getView<TextView>(R.id.love_count)
        val postLine = helper.getView<View>(R.id.postLine)
        val isAuction = helper.getView<TextView>(R.id.isAuction)
        val postContainer = helper.getView<LinearLayout>(R.id.postContainer)
        val shareCount = helper.getView<TextView>(R.id.shareCount)
        val loveLayout = helper.getView<LinearLayout>(R.id.loveLayout)

        bigVIcon.setBackgroundResource(CommonUtils.getBigVImgVisible(item.userLevel))

        // Every branch sets the label, post container and divider visibility, because a recycled
        // row would otherwise keep the previous item's state. AUCTION gets the auction label,
        // POSTS and TREASURE show the post body, and any other value, null included, gets the
        // goods label.
        when(item.postType) {
            "AUCTION" -> {
                isAuction.visibility = View.VISIBLE
                isAuction.setBackgroundResource(R.drawable.auction_label)
                isAuction.setText(mContext.getString(R.string.auction_goods))
                postContainer.visibility = View.GONE
                postLine.visibility = View.GONE
            }
            "POSTS", "TREASURE" -> {
                isAuction.visibility = View.GONE
                postContainer.visibility = View.VISIBLE
                postLine.visibility = View.VISIBLE
            }
            else -> {
                isAuction.visibility = View.VISIBLE
                isAuction.setBackgroundResource(R.drawable.good_label)
                isAuction.setText(mContext.getString(R.string.release_goods_dialog))
                postContainer.visibility = View.GONE
                postLine.visibility = View.GONE
            }
        }

        //主题名
        if (StringUtils.isEmpty(item.themeName)) {
            rightButtonText.visibility = View.GONE
        } else {
            rightButtonText.visibility = View.VISIBLE
            rightButtonText.text = item.themeName
        }

        //圈子名
        if (StringUtils.isEmpty(item.groupName)) {
            leftButtonText.visibility = View.GONE
        } else {
            leftButtonText.visibility = View.VISIBLE
            leftButtonText.text = item.groupName
        }

        // Each listener captures this bind's item, so a tap opens the group or theme of the row's
        // current data; the cast throws ClassCastException if the context is not an Activity.
        leftButtonText.setOnClickListener {
            CircleDetailActivity.execute(mContext as Activity, item.groupId)
        }
        rightButtonText.setOnClickListener {
            ThemeDetailActivity.execute(mContext as Activity, item.themeId, item.postId)
        }

        userLayout.setOnClickListener {
            //用户详情
            OtherUserMineActivity.execute(mContext as Activity, item.userId)
        }
        userName.text = item.username
        date.text = item.startTime
        title.text = item.title
        description.text = item.text
        // Counters are shown with toString, so a goodNum of 12 becomes "12".
        loveCount.text = item.goodNum.toString()
        shareCount.text = item.browseNum.toString()
        messageCount.text = item.commentNum.toString()
        Helper.loadCardImg(
            mContext, userImg, CommonUtils.getImageViewAddress(
                item.avatarPath, 1
            ), R.drawable.default_user_icon
        )

        // The container is cleared before the view built by setImageViewPlate is added; without
        // removeAllViews, a recycled row would stack the previous item's images with the new ones.
        imageViewContainer.run {
            removeAllViews()
            addView(
                CommonUtils.setImageViewPlate(
                    mContext, item.plate, item
                        .images
                )
            )
        }

        // isFollow picks both the icon and the text: a followed author shows the followed icon and
        // the cancel_follow string, anyone else the follow icon and follow string, each with its
        // own color.
        if (item.isFollow) {
            followIcon.setBackgroundResource(R.drawable.followed)
            followText.text = mContext.getString(R.string.cancel_follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
        } else {
            followIcon.setBackgroundResource(R.drawable.follow)
            followText.text = mContext.getString(R.string.follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE4F44))
        }

        // 根据点赞状态设置图标和颜色
        if (item.plantGrass) {
            loveIcon.setBackgroundResource(R.drawable.praised)
            loveCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff7f58))
        } else {
            loveIcon.setBackgroundResource(R.drawable.praise)
            loveCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_373240))
        }

        // adapterPosition is read at tap time, not bind time, so it reflects moves since binding
        // and is -1 (NO_POSITION) while the row is being removed.
        followLayout.setOnClickListener {
            followListener.onFollowListener(item, helper.adapterPosition)
        }

        loveLayout.setOnClickListener {
            followListener.onLikeListener(item, helper.adapterPosition)
        }
    }
}
