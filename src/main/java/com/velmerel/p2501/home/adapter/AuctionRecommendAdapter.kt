/*
 * Binds auction or goods items into list rows, showing either an auction layout (current price,
 * bid count, running countdown) or a sale layout (price, sales count), chosen by isAuctionList. A
 * tap on the planting container is passed to the owner's listener with the item and its current
 * adapter position. The adapter never changes plantGrass itself, so the new state shows only after
 * the owner updates the item and the row is bound again. Tapping the image opens a pager over the
 * item's semicolon-separated image URLs.
 */
package com.velmerel.p2501.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.iwgang.countdownview.CountdownView

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.home.fragment.AuctionFragment
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 专场的底部适配器
 * @property isAuctionList Boolean
 */
class AuctionRecommendAdapter(
    layoutResId: Int,
    data: MutableList<AuctionsResponse.DataBean>?,
    private val plantGrassOrCancelListener: AuctionFragment.PlantGrassOrCancelListener
) :
    BaseQuickAdapter<AuctionsResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Read on every bind, so changing it affects only rows bound after the change.
     */
    var isAuctionList = false

    /**
     * convert
     * @param helper BaseViewHolder
     * @param item DataBean
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: AuctionsResponse.DataBean) {
        val title = helper.getView<TextView>(R.id.title)
        val content = helper.getView<TextView>(R.id.content)
        val img = helper.getView<ImageView>(R.id.imageViewContainer)
        val price = helper.getView<TextView>(R.id.item_current_price)
        val count = helper.getView<TextView>(R.id.item_times)
        val time = helper.getView<TextView>(R.id.time)
        val countdownView = helper.getView<CountdownView>(R.id.cdv_countdown)
        val likeButton = helper.getView<ImageView>(R.id.like)
        val likeText = helper.getView<TextView>(R.id.like_text)
        val likeContainer = helper.getView<LinearLayout>(R.id.plantingContainer)
        // Both branches set the visibility of the countdown and time views, because recycled rows
        // keep whatever state the previous item left.
        if (isAuctionList) {
            countdownView.visibility = View.VISIBLE
            price.text = mContext.getString(R.string.current_price_s, Helper.formatPrice(item.currentPrice))
            count.text = mContext.getString(R.string.price_s, item.biddingNumber.toString())
            // The duration comes from the item's own end and current timestamps, not the device
            // clock. For example, end 1,000,000 and current 940,000 start a 60,000 millisecond
            // countdown.
            countdownView.start(item.endTimestamp - item.currentTimestamp)
            price.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff493b))
            count.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff493b))
            time.visibility = View.VISIBLE
        } else {
            price.text = mContext.getString(R.string.current_price_s, Helper.formatPrice(item.price))
            count.text = mContext.getString(R.string.buyered_number, item.sales.toString())
            count.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
            countdownView.visibility = View.GONE
            time.visibility = View.GONE
        }

        title.text = item.title
        content.text = item.introduce

        // adapterPosition is read when the click happens, not when the row is bound, so it
        // reflects rows inserted or removed since then.
        likeContainer.setOnClickListener {
            //点击了种草
            plantGrassOrCancelListener.onPlantGrassOrCancelListener(
                item,
                helper.adapterPosition
            )
        }

        // Both views take the selected state, so their state-list drawables and colours follow
        // plantGrass.
        likeButton.isSelected = item.plantGrass
        likeText.isSelected = item.plantGrass
        if (item.plantGrass) {
            likeText.text = mContext.getText(R.string.plant_grassed)
        } else {
            likeText.text = mContext.getText(R.string.want_to_buy)
        }
        img.setOnClickListener {
            // Only a non-empty images string opens the pager. For example, "a.jpg;b.jpg" gives two
            // URLs, and the pager starts at index 0.
            if (!StringUtils.isEmpty(item.images)) {
                val imageUrls = item.images?.split(";")?.let { it1 -> ArrayList(it1) }
                if (imageUrls != null) {
                    if (imageUrls.isNotEmpty()) {
                        // The cast requires the adapter's context to be an Activity.
                        ViewPagerActivity.execute(mContext as Activity, imageUrls, 0)
                    }
                }
            }
        }
        // The card shows the image that CommonUtils.splitImages picks from the list, with
        // default_shape as the placeholder.
        Helper.loadCardImg(
            mContext, img,
            CommonUtils.splitImages(item.images),
            R.drawable.default_shape
        )
    }

}
