/*
 * Binds each recommended post into a list row through BaseQuickAdapter's convert callback, which
 * runs for each position shown, including when a row holder is reused. Each condition sets the
 * same views in both its branches, so a reused row does not keep the previous item's labels, icons
 * or colours. Taps on the author, body, group label and theme label open other screens, using the
 * adapter's context cast to Activity. Follow and like taps go to the fragment's
 * ButtonClickListener, together with the holder's adapter position at the moment of the tap.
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
import com.velmerel.p2501.home.RecommendDetailActivity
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
 * desc   : 推荐adapter
 */
class RecommendAdapter(
    layoutResId: Int,
    data: MutableList<RecommendListResponse.DataBean>?,
    private val followListener: RecommendFragment.ButtonClickListener
) :
    BaseQuickAdapter<RecommendListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Every view is looked up from the holder and rewritten on every bind, because the same holder
     * is reused for other items.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendListResponse.DataBean) {
        val followContainer = helper.getView<LinearLayout>(R.id.followContainer)
        val container = helper.getView<LinearLayout>(R.id.container)//内容容器
        val userContainer = helper.getView<LinearLayout>(R.id.userContainer)//头像点击容器
        val postLine = helper.getView<View>(R.id.postLine)//分割线岗位
        val postContainer = helper.getView<LinearLayout>(R.id.postContainer)//类型岗位
        val centerImageViewContainer = helper.getView<LinearLayout>(R.id.centerImageViewContainer)
        val userName = helper.getView<TextView>(R.id.userName)
        val date = helper.getView<TextView>(R.id.date)
        val title = helper.getView<TextView>(R.id.title)
        val isAuction = helper.getView<TextView>(R.id.isAuction)
        val shareCount = helper.getView<TextView>(R.id.shareCount)
        val description = helper.getView<TextView>(R.id.description)
        val messageCount = helper.getView<TextView>(R.id.messageCount)
        val leftButtonText = helper.getView<TextView>(R.id.leftButtonText)
        val rightButtonText = helper.getView<TextView>(R.id.rightButtonText)
        val userImg = helper.getView<CircleImageView>(R.id.userImg)
        val bigVImage = helper.getView<ImageView>(R.id.bigVImage)
        val followIcon = helper.getView<ImageView>(R.id.followIcon)
        val followText = helper.getView<TextView>(R.id.followText)
        val praiseIcon = helper.getView<ImageView>(R.id.praiseIcon)
        val loveCount = helper.getView<TextView>(R.id.loveCount)
        val likeContainer = helper.getView<LinearLayout>(R.id.likeContainer)
        // Picks the row style from postType. POSTS, TREASURE and NFC hide the label and show the
        // post container and divider. AUCTION shows the label with the auction background. Any
        // other value, including null, falls to the goods label. For example, "AUCTION" makes
        // isAuction visible and sets postContainer and postLine to GONE.
        when {
            item.postType == "POSTS" || item.postType == "TREASURE" || item.postType == "NFC" -> {
                isAuction.visibility = View.GONE
                postContainer.visibility = View.VISIBLE
                postLine.visibility = View.VISIBLE
            }
            item.postType == "AUCTION" -> {
                isAuction.visibility = View.VISIBLE
                isAuction.setBackgroundResource(R.drawable.auction_label)
                isAuction.text = mContext.getString(R.string.auction_goods)
                postContainer.visibility = View.GONE
                postLine.visibility = View.GONE
            }
            else -> {
                isAuction.visibility = View.VISIBLE
                isAuction.setBackgroundResource(R.drawable.good_label)
                isAuction.text = mContext.getString(R.string.release_goods_dialog)
                postContainer.visibility = View.GONE
                postLine.visibility = View.GONE
            }
        }
        // Click listeners are set again on every bind, so each lambda captures the item bound now
        // and not an earlier one. The cast needs the adapter's context to be an Activity, or it
        // throws ClassCastException.
        userContainer.setOnClickListener {
            OtherUserMineActivity.execute(mContext as Activity, item.userId)
        }
        container.setOnClickListener {
            RecommendDetailActivity.execute(mContext as Activity, item.postId, true)
        }
        // StringUtils.isEmpty is true for both null and "", so either one hides the theme label.
        if (StringUtils.isEmpty(item.themeName)) {
            rightButtonText.visibility = View.GONE
        } else {
            rightButtonText.visibility = View.VISIBLE
            rightButtonText.text = item.themeName
        }
        if (StringUtils.isEmpty(item.groupName)) {
            leftButtonText.visibility = View.GONE
        } else {
            leftButtonText.visibility = View.VISIBLE
            leftButtonText.text = item.groupName
        }
        // The listener is attached even when the label is GONE, but a GONE view takes no touches,
        // so it only fires for items that have a group name.
        leftButtonText.setOnClickListener {
            CircleDetailActivity.execute(mContext as Activity, item.groupId)
        }
        rightButtonText.setOnClickListener {
            ThemeDetailActivity.execute(mContext as Activity, item.themeId, item.postId)
        }
        userName.text = item.username
        date.text = item.startTime
        title.text = item.title
        description.text = item.text
        // Counts are shown as plain decimal text, so goodNum 12 becomes "12". The shareCount view
        // shows browseNum, not a share count.
        loveCount.text = item.goodNum.toString()
        shareCount.text = item.browseNum.toString()
        //大v标志
        bigVImage.setImageResource(CommonUtils.getBigVImgVisible(item.userLevel))
        messageCount.text = item.commentNum.toString()
        // The media container is reused across binds, so it is cleared first. Without this, each
        // rebind would add another media view below the old ones.
        centerImageViewContainer.removeAllViews()
        // images is used when it is non-null, even if it is empty. mainVideo is used only when
        // images is null.
        centerImageViewContainer.addView(
            CommonUtils.setImageViewPlate(
                mContext,
                item.plate,
                if (item.images == null) item.mainVideo else item.images
            )
        )
        //加载图片
        Helper.loadCardImg(
            mContext,
            userImg,
            CommonUtils.getImageViewAddress(item.avatarPath, 1),
            R.drawable.default_user_icon
        )
        // A followed author gets the followed icon, the cancel_follow text and grey text.
        // Otherwise the row shows the follow icon and text in red.
        if (item.isFollow) {
            followIcon.setBackgroundResource(R.drawable.followed)
            followText.text = mContext.getString(R.string.cancel_follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
        } else {
            followIcon.setBackgroundResource(R.drawable.follow)
            followText.text = mContext.getString(R.string.follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE4F44))
        }
        if (item.plantGrass) {
            praiseIcon.setBackgroundResource(R.drawable.praised)
            loveCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff7f58))
        } else {
            praiseIcon.setBackgroundResource(R.drawable.praise)
            loveCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_373240))
        }
        // adapterPosition is read when the tap happens, not when the row is bound, so it reflects
        // inserts and removals made since then. It can be RecyclerView.NO_POSITION (-1) while the
        // row is being removed.
        followContainer.setOnClickListener {
            followListener.onFollowListener(item, helper.adapterPosition)
        }
        likeContainer.setOnClickListener {
            followListener.onLikeListener(item, helper.adapterPosition)
        }
    }
}
