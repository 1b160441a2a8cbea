/*
 * Binds the posts of a circle in one of two modes chosen by isPictureView: a bare picture, or a
 * full card with author, start time, title, text, counts, theme and circle labels, and follow and
 * like states. Taps inside the full card open other screens directly: ViewPagerActivity for the
 * post images, ThemeDetailActivity, CircleDetailActivity and OtherUserMineActivity. Follow and
 * like taps are not handled here. They go to the CircleDetailActivity.ButtonClickListener given to
 * the constructor, together with the item and its position, so the host can update the data and
 * the row.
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
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class CircleDetailAdapter(layoutResId: Int, data: MutableList<RecommendListResponseByCircle.DataBean>?, followListener: CircleDetailActivity.ButtonClickListener)
    : BaseQuickAdapter<RecommendListResponseByCircle.DataBean, BaseViewHolder>(layoutResId ,data) {
    /**
     * This listener receives follow and like taps with the tapped item and its adapter position,
     * and the host activity does the actual work.
     */
    private val followListener = followListener
    // When true, each item shows only its picture
    var isPictureView: Boolean = false
    /**
     * Rows are recycled, so each branch sets the visibility of both the picture view and the full
     * container. After isPictureView changes, rows already on screen keep their old mode until
     * they are bound again.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendListResponseByCircle.DataBean) {
        val notPictureContainer = helper?.getView<LinearLayout>(R.id.notPictureContainer)
        val pictureImg = helper?.getView<ImageView>(R.id.pictureImg)
        if (isPictureView) {
            pictureImg?.visibility = View.VISIBLE
            notPictureContainer?.visibility = View.GONE
            // In picture mode the image is loaded from CommonUtils.splitImages of the item's image
            // string, with a square placeholder drawable.
            Helper.loadCardImg(mContext ,pictureImg!! ,
                CommonUtils.splitImages(item.images), R.drawable.default_square_picture)
        } else {
            notPictureContainer?.visibility = View.VISIBLE
            pictureImg?.visibility = View.GONE
            val followButton = helper?.getView<LinearLayout>(R.id.followButton)
            val userInfoContainer = helper?.getView<LinearLayout>(R.id.userInfoContainer)
            val postContainer = helper?.getView<LinearLayout>(R.id.postContainer)
            val postLine = helper?.getView<View>(R.id.postLine)
            val userName = helper?.getView<TextView>(R.id.userName)
            val date = helper?.getView<TextView>(R.id.date)
            val title = helper?.getView<TextView>(R.id.title)
            val description = helper?.getView<TextView>(R.id.description)
            val messageCount = helper?.getView<TextView>(R.id.messageCount)
            val leftButtonText = helper?.getView<TextView>(R.id.leftButtonText)
            val rightButtonText = helper?.getView<TextView>(R.id.rightButtonText)
            val userImg = helper?.getView<CircleImageView>(R.id.userImg)
            val centerBigImg = helper?.getView<ImageView>(R.id.centerBigImg)
            val followIcon = helper?.getView<ImageView>(R.id.followIcon)
            val followText = helper?.getView<TextView>(R.id.followTxt)
            val shareCount = helper?.getView<TextView>(R.id.shareCount)
            val isAuction = helper?.getView<TextView>(R.id.isAuction)
            val centerImageViewContainer = helper?.getView<LinearLayout>(R.id.centerImageViewContainer)
            val goodIcon = helper?.getView<ImageView>(R.id.goodIcon)
            val bigVImg = helper?.getView<ImageView>(R.id.bigVImg)
            val loveCount = helper?.getView<TextView>(R.id.loveCount)
            val likeContainer = helper?.getView<LinearLayout>(R.id.likeContainer)
            shareCount?.text = item.browseNum.toString()
            bigVImg?.setImageResource(CommonUtils.getBigVImgVisible(item.userLevel))
            // A recycled row still holds the plate view of its previous item, so the container is
            // cleared before the new one is added.
            centerImageViewContainer?.removeAllViews()
            centerImageViewContainer?.addView(CommonUtils.setImageViewPlate(mContext ,item.plate ,item.images))
            centerImageViewContainer?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Posts without images open no viewer.
                    if (StringUtils.isEmpty(item.images)) {
                        return
                    }
                    // Image paths are stored as one ';'-separated string
                    val strImg = item.images
                    // For example, "a.jpg;b.jpg" becomes two paths, and the viewer opens at the
                    // first one.
                    val imgStrArray: List<String> = strImg!!.split(";")
                    val imgStrList: java.util.ArrayList<String> = java.util.ArrayList()
                    imgStrList.addAll(imgStrArray)
                    if (imgStrList.isNotEmpty()) {
                        // mContext is cast to Activity, so this adapter must be created with an
                        // Activity context. The same holds for the other screen launches below.
                        ViewPagerActivity.execute((mContext as Activity), imgStrList ,0)
                    }
                }
            })
            // Auction posts show the auction label and hide the post row and its divider line.
            // Every other post type shows them and hides the label.
            if (item.postType == "AUCTION") {
                isAuction?.visibility = View.VISIBLE
                postContainer?.visibility = View.GONE
                postLine?.visibility = View.GONE
            } else {
                postContainer?.visibility = View.VISIBLE
                postLine?.visibility = View.VISIBLE
                isAuction?.visibility = View.GONE
            }
            // Theme and group labels are hidden when their names are empty. Their click listeners
            // below open the theme or circle detail screen.
            if (StringUtils.isEmpty(item.themeName)) {
                leftButtonText?.visibility = View.GONE
            } else {
                leftButtonText?.visibility = View.VISIBLE
                leftButtonText?.text = item.themeName
            }
            if (StringUtils.isEmpty(item.groupName)) {
                rightButtonText?.visibility = View.GONE
            } else {
                rightButtonText?.visibility = View.VISIBLE
                rightButtonText?.text = item.groupName
            }
            leftButtonText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ThemeDetailActivity.execute((mContext as Activity), item.themeId, item.postId)
                }
            })
            rightButtonText?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CircleDetailActivity.execute((mContext as Activity), item.groupId)
                }
            })
            userInfoContainer?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OtherUserMineActivity.execute((mContext as Activity) ,item.userId)
                }
            })
            userName?.text = item.username
            date?.text = item.startTime
            title?.text = item.title
            description?.text = item.text
            loveCount?.text = item.goodNum.toString()
            messageCount?.text = item.commentNum.toString()
            // Both images are asserted non-null, so the layout must contain userImg and
            // centerBigImg. Each load call also passes a default drawable.
            Helper.loadCardImg(mContext ,userImg!! , CommonUtils.getImageViewAddress(item.avatarPath,1) ,R.drawable.default_user_icon)
            Helper.loadCardImg(mContext ,centerBigImg!! , CommonUtils.splitImages(item.images), R.drawable.default_shape)
            // isFollow selects the followed icon, the cancel-follow text and its color. Otherwise
            // the row gets the follow icon, the follow text and a different color.
            if (item.isFollow) {
                followIcon?.setBackgroundResource(R.drawable.followed)
                followText?.text = mContext.getString(R.string.cancel_follow)
                followText?.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
            } else {
                followIcon?.setBackgroundResource(R.drawable.follow)
                followText?.text = mContext.getString(R.string.follow)
                followText?.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE4F44))
            }
            // plantGrass selects the praised icon and a separate count color, and otherwise the
            // plain praise icon. Both cases are set because rows are recycled.
            if (item.plantGrass) {
                goodIcon?.setBackgroundResource(R.drawable.praised)
                loveCount?.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff7f58))
            } else {
                goodIcon?.setBackgroundResource(R.drawable.praise)
                loveCount?.setTextColor(ContextCompat.getColor(mContext, R.color.color_1c2027))
            }
            followButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is read at tap time, not at bind time, so the listener gets
                    // the row's current position even after items above it change.
                    followListener.onFollowListener(item ,helper.adapterPosition)
                }
            })
            likeContainer?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    followListener.onLikeListener(item ,helper.adapterPosition)
                }
            })
        }
    }
}
