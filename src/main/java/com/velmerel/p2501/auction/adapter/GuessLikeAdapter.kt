/*
 * Shows a short "guess you like" grid of auction items, each with an image, a title and a price,
 * capped at nine rows. The public `isAuction` flag chooses which price field is displayed, so it
 * should be set before the rows are bound.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GuessLikeAdapter(layoutResId: Int, data: List<AuctionsResponse.DataBean>) : BaseQuickAdapter<AuctionsResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * When true, rows show `currentPrice`; when false, they show `price`.
     */
    var isAuction = true

    override fun getItemCount(): Int {
        // Caps the count at nine. For example, 12 items give 9 rows and 5 items give 5 rows.
        return if (data.isNullOrEmpty()) 0 else if (data.size >= 9) 9 else data.size
    }

    override fun convert(helper: BaseViewHolder, item: AuctionsResponse.DataBean) {
        // Extra guard so that no position past index 8 is bound, even if the count were larger.
        if (helper.adapterPosition > 8) return
        val img: ImageView = helper.getView(R.id.img)
        val name: TextView = helper.getView(R.id.name)
        val price: TextView = helper.getView(R.id.price)

        Helper.loadCardImg(mContext, img, CommonUtils.splitImages(item.images), R.drawable.circle_placeholder)
        name.text = item.title
        if (isAuction) price.text = item.currentPrice.toString() else price.text = item.price.toString()
    }
}
