/*
 * Binds a user's post into a feed row: author, time, title, text, counters, optional circle and
 * theme tags, an image plate, and follow and like state. Follow and like taps go to
 * MineFragment.ButtonClickListener with the item and its current adapter position. The adapter
 * only draws isFollow and plantGrass as they are at bind time, so a change shows only after the
 * listener updates the item and the row is bound again. The image plate is rebuilt on every bind.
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
import com.velmerel.p2501.home.fragment.MineFragment
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

class MineContentAdapter(
    layoutResId: Int,
    data: MutableList<GetPostListResponse.DataBean>?,
    private val followListener: MineFragment.ButtonClickListener
) :
    BaseQuickAdapter<GetPostListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GetPostListResponse.DataBean) {

        val followBtn = helper.getView<LinearLayout>(R.id.bottom)
        val img_container = helper.getView<LinearLayout>(R.id.imageViewContainer)
        val uName = helper.getView<TextView>(R.id.tv_name)
        val fullText = helper.getView<TextView>(R.id.fullText)
        val time = helper.getView<TextView>(R.id.time)
        val title = helper.getView<TextView>(R.id.title)
        val describe = helper.getView<TextView>(R.id.description)
        val count = helper.getView<TextView>(R.id.messageCount)
        val btn1 = helper.getView<TextView>(R.id.leftButtonText)
        val btn2 = helper.getView<TextView>(R.id.rightButtonText)
        val uImg = helper.getView<CircleImageView>(R.id.imageView)
        val img = helper.getView<ImageView>(R.id.centerBigImg)
        val follow = helper.getView<ImageView>(R.id.button)
        val buttonText = helper.getView<TextView>(R.id.buttonText)
        val plantingButton = helper.getView<ImageView>(R.id.plantingButton)
        val plantingText = helper.getView<TextView>(R.id.plantingText)
        val shareCount = helper.getView<TextView>(R.id.shareCount)
        val plantingContainer = helper.getView<LinearLayout>(R.id.plantingContainer)

        // Opens the pager over the semicolon-separated image URLs, starting at index 0. It does
        // nothing when images is empty or null.
        img_container.setOnClickListener {
            if (!StringUtils.isEmpty(item.images)) {
                val imageUrls = item.images?.split(";")?.let { it1 -> ArrayList(it1) }
                if (imageUrls != null) {
                    if (imageUrls.isNotEmpty()) {
                        // The cast requires the adapter's context to be an Activity, as do the tag
                        // clicks below.
                        ViewPagerActivity.execute(mContext as Activity, imageUrls, 0)
                    }
                }
            }
        }
        // A tag is hidden when its name is empty. Both branches set visibility because rows are
        // recycled.
        if (StringUtils.isEmpty(item.themeName)) {
            btn2.visibility = View.GONE
        } else {
            btn2.visibility = View.VISIBLE
            btn2.text = item.themeName
        }

        if (StringUtils.isEmpty(item.groupName)) {
            btn1.visibility = View.GONE
        } else {
            btn1.visibility = View.VISIBLE
            btn1.text = item.groupName
        }

        // The listeners are set even when a tag is hidden. A GONE view receives no touches, so
        // only a visible tag can open its screen.
        btn1.setOnClickListener {
            CircleDetailActivity.execute(mContext as Activity, item.groupId)
        }
        btn2.setOnClickListener {
            ThemeDetailActivity.execute(mContext as Activity, item.themeId, item.postId)
        }

        // Clearing first keeps a recycled row from piling up the image plates of earlier items on
        // top of the new one.
        img_container.removeAllViews()
        //设置组中图片
        img_container.addView(
            CommonUtils.setImageViewPlate(
                mContext, item.plate, item.images
            )
        )
        uName.text = item.username
        time.text = item.startTime
        title.text = item.title
        describe.text = item.text
        // Counters are shown as plain numbers. Tapping like does not change them here; they change
        // only when the item is updated and bound again.
        plantingText.text = item.goodNum.toString()
        shareCount.text = item.browseNum.toString()
        count.text = item.commentNum.toString()

        Helper.loadCardImg(
            mContext, uImg,
            CommonUtils.getImageViewAddress(item.avatarPath, 1),
            R.drawable.default_user_icon
        )

        Helper.loadCardImg(
            mContext, img,
            CommonUtils.splitImages(item.images),
            R.drawable.default_shape
        )

        // Background, label and text colour are all set in both branches, so a recycled row never
        // mixes the followed look with the unfollowed look.
        if (item.isFollow) {
            //是否关注设置
            follow.setBackgroundResource(R.drawable.followed)
            buttonText.text = mContext.getString(R.string.cancel_follow)
            buttonText.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_afafaf
                )
            )
        } else {
            follow.setBackgroundResource(R.drawable.follow)
            buttonText.text = mContext.getString(R.string.follow)
            buttonText.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_DE4F44
                )
            )
        }
        // Only the icon and the count colour follow plantGrass; the count text itself is set above
        // from goodNum.
        if (item.plantGrass) {
            plantingButton.setBackgroundResource(R.drawable.praised)
            plantingText.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_ff7f58
                )
            )
        } else {
            plantingButton.setBackgroundResource(R.drawable.praise)
            plantingText.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_373240
                )
            )
        }

        // 关注和种草
        followBtn.setOnClickListener {
            // adapterPosition is read at click time, so it matches the row's place after any
            // inserts or removals since binding.
            followListener.onFollowListener(
                item,
                helper.adapterPosition
            )
        }
        plantingContainer.setOnClickListener {
            // Like taps go to a separate callback on the same listener, with the same item and
            // click-time position.
            followListener.onLikeListener(
                item,
                helper.adapterPosition
            )
        }
    }

}
