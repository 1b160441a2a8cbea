/*
 * Binds each saved search entry to one TextView as a single line built from whichever of its
 * fields are set. Each present value is written as a localized label, a colon and the value,
 * followed by a space, and absent fields add nothing.
 */
package com.velmerel.p2501.ui

import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HistorySearchAdapter(layoutResId: Int, data: List<SlideBtnEntity>?) :
        BaseQuickAdapter<SlideBtnEntity, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SlideBtnEntity) {

        val buffer = StringBuffer()
        item.let {
            if (!StringUtils.isEmpty(it.keyword)) {
                buffer.append(mContext.getString(R.string.keywords)).append(" : ").append(it.keyword).append(" ")
            }
            if (!StringUtils.isEmpty(it.otherKeyWords)) {
                buffer.append(mContext.getString(R.string.keywords)).append(" : ").append(it.otherKeyWords).append(" ")
            }
            // Price bounds are written in two halves: the lower bound adds the label and a dash,
            // the upper bound only its number. For example, leftPrice 10 and rightPrice 50 give
            // the current_price label followed by " : 10  - 50 ", and a lone lower bound ends with
            // the dash.
            if (it.leftPrice != null) {
                buffer.append(mContext.getString(R.string.current_price)).append(" : ").append(it.leftPrice!!).append(" ").append(" - ")
            }
            if (it.rightPrice != null) {
                buffer.append(it.rightPrice!!).append(" ")
            }
            if (it.buyoutPriceMin != null) {
                buffer.append(mContext.getString(R.string.price)).append(" : ").append(it.buyoutPriceMin!!).append(" ").append(" - ")
            }
            if (it.buyoutPriceMax != null) {
                buffer.append(it.buyoutPriceMax!!).append(" ")
            }
            if (it.leftRange != null) {
                buffer.append(mContext.getString(R.string.price_range)).append(" : ").append(it.leftRange!!).append(" ").append(" - ")
            }
            if (it.rightRange != null) {
                buffer.append(it.rightRange!!).append(" ")
            }
            // Unlike the other fields, an empty auctionId still appends a single space instead of
            // nothing.
            if (StringUtils.isEmpty(it.auctionId)) {
                buffer.append(" ")
            } else {
                buffer.append(mContext.getString(R.string.auction_id)).append(" : ").append(it.auctionId).append(" ")
            }
            if (!StringUtils.isEmpty(it.sellerId)) {
                buffer.append(mContext.getString(R.string.seller_id)).append(" : ").append(it.sellerId).append(" ")
            }
            if (!StringUtils.isEmpty(it.sellerName)) {
                buffer.append(mContext.getString(R.string.seller_id)).append(" : ").append(it.sellerName).append(" ")
            }

        }

        // The whole summary replaces the view's text on each bind, so recycled rows never keep the
        // previous entry.
        var content = helper.getView<TextView>(R.id.content)
        content.setText(buffer.toString())
    }
}
