/*
 * Binds one buyer evaluation per list row: the user's name, time, title, comment text, comment
 * count, praise rate and a rating icon plus level label. All of these come from the same
 * `buyerLevel`. The optional `linkAddress` field holds image addresses separated by ";". It drives
 * a strip of up to three thumbnails, and tapping one opens `ViewPagerActivity` on the full address
 * list at that index. Image loading goes through `Helper.loadCardImg`, and address and level
 * formatting go through `CommonUtils`.
 */
package com.velmerel.p2501.auction.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.service.vo.EvaluationResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EvaluationAdapter(layoutResId: Int, data: List<EvaluationResponse.DataBean>?) : BaseQuickAdapter<EvaluationResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EvaluationResponse.DataBean) {
        val userImg: ImageView = helper.getView(R.id.userImg)
        val ratingIcon: ImageView = helper.getView(R.id.linkAddress)
        val sellerName: TextView = helper.getView(R.id.sellerName)
        val commentNumber: TextView = helper.getView(R.id.commentNumber)
        val praiseRate: TextView = helper.getView(R.id.praiseRate)
        val levelForBuyer: TextView = helper.getView(R.id.levelForBuyer)
        val goodName: TextView = helper.getView(R.id.goodName)
        val goodComment: TextView = helper.getView(R.id.goodComment)
        val time: TextView = helper.getView(R.id.time)
        val hasImageContainer: LinearLayout = helper.getView(R.id.hasImageContainer)
        // Both numbers are turned into strings before being placed into the string resource
        // templates.
        commentNumber.text = mContext.getString(R.string.comment_number_bottom, item.totalNumber.toString())
        praiseRate.text = mContext.getString(R.string.praiserate, item.praiseRate.toString())
        Helper.loadCardImg(mContext, userImg, "", R.drawable.default_user_icon)

        // A null or empty `linkAddress` skips the whole image block and hides its container, as
        // the else branch below shows.
        if (!StringUtils.isEmpty(item.linkAddress)) {
            hasImageContainer.visibility = View.VISIBLE
            val imageView1: ImageView = helper.getView(R.id.imageView1)
            val imageView2: ImageView = helper.getView(R.id.imageView2)
            val imageView3: ImageView = helper.getView(R.id.imageView3)
            // Each ";" separates one address. For example, "a.jpg;b.jpg" gives two entries. A
            // trailing ";" adds an empty entry, which still counts toward the size.
            val list = item.linkAddress!!.split(";")
            // The entry count picks how many of the three slots are filled. Unused slots are set
            // INVISIBLE rather than GONE, so they keep their space in the row.
            when (list.size) {
                1 -> {
                    Helper.loadCardImg(mContext, imageView1, CommonUtils.getImageViewAddress(list[0], 3), R.drawable.default_shape)
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.INVISIBLE
                    imageView3.visibility = View.INVISIBLE
                    imageView1.setOnClickListener {
                        // The context must be an Activity for this cast to succeed. The whole
                        // address list and the tapped slot's index are passed on, so the viewer
                        // opens at the image the user touched.
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 0)
                    }
                }
                2 -> {
                    Helper.loadCardImg(mContext, imageView1, CommonUtils.getImageViewAddress(list[0], 3), R.drawable.default_shape)
                    Helper.loadCardImg(mContext, imageView2, CommonUtils.getImageViewAddress(list[1], 3), R.drawable.default_shape)
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.VISIBLE
                    imageView3.visibility = View.INVISIBLE
                    imageView1.setOnClickListener {
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 0)
                    }

                    imageView2.setOnClickListener {
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 1)
                    }
                }
                3 -> {
                    Helper.loadCardImg(mContext, imageView1, CommonUtils.getImageViewAddress(list[0], 3), R.drawable.default_shape)
                    Helper.loadCardImg(mContext, imageView2, CommonUtils.getImageViewAddress(list[1], 3), R.drawable.default_shape)
                    Helper.loadCardImg(mContext, imageView3, CommonUtils.getImageViewAddress(list[2], 3), R.drawable.default_shape)
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.VISIBLE
                    imageView3.visibility = View.VISIBLE
                    imageView1.setOnClickListener {
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 0)
                    }

                    imageView2.setOnClickListener {
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 1)
                    }

                    imageView3.setOnClickListener {
                        ViewPagerActivity.execute(mContext as Activity, ArrayList(list), 2)
                    }
                }
                else -> {
                    // This branch is reached with four or more entries, because `split` never
                    // returns an empty list. Only the first image is shown, and this branch sets
                    // no click listener.
                    Helper.loadCardImg(mContext, imageView1, CommonUtils.getImageViewAddress(list[0], 3), R.drawable.default_shape)
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.INVISIBLE
                    imageView3.visibility = View.INVISIBLE
                }
            }
        } else {
            hasImageContainer.visibility = View.GONE
        }


        // Any value other than "PRAISE" or "AVERAGE", including null, gets the bad icon.
        when (item.buyerLevel) {
            "PRAISE" -> ratingIcon.setImageResource(R.drawable.good)
            "AVERAGE" -> ratingIcon.setImageResource(R.drawable.general)
            else -> ratingIcon.setImageResource(R.drawable.bad)
        }
        sellerName.text = item.username
        time.text = item.createTime
        // The colour and the label for the level both come from `CommonUtils`, keyed on the same
        // `buyerLevel` as the icon above.
        levelForBuyer.setTextColor(CommonUtils.getLevelForBuyerColor(item.buyerLevel))
        levelForBuyer.text = CommonUtils.getlevelForBuyerText(item.buyerLevel)
        goodName.text = item.title
        goodComment.text = item.content
    }
}
