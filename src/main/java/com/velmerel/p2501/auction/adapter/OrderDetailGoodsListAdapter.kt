/*
 * Binds each goods entry in an order detail: the image, name, unit price, freight, a computed
 * total, an optional discount row and the label of a contact button. The `isGon` flag splits the
 * two layouts. When it is set, a coupon selector is shown and the total is price plus freight,
 * reduced by the coupon when one is chosen. When it is not set, the total multiplies price by
 * `wanted` before adding freight and subtracting the discount. Taps on the contact and coupon
 * views are forwarded to the adapter's child click listener for the host screen to handle.
 */
package com.velmerel.p2501.auction.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.utils.BigDecimalUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/*
订单详情里面商品详情的列表adapter
 */
class OrderDetailGoodsListAdapter(dataList: List<MineAuctionResponse.DataBean>?) : BaseQuickAdapter<MineAuctionResponse.DataBean, BaseViewHolder>(R.layout.order_detail_goods_layout, dataList) {
    override fun convert(helper: BaseViewHolder, item: MineAuctionResponse.DataBean) {
        //商品图
        val goodsImg: ImageView = helper.getView(R.id.goodsImg)
        // Uses only the first ";"-separated image, prefixed with `END_POINT`. This throws if
        // `images` is null.
        Helper.loadCardImg(mContext, goodsImg, CommonConstant.END_POINT + item.images!!.split(";")[0])
        //商品优惠券
        val couponsTextView: TextView = helper.getView(R.id.couponsTextView)
        // The coupon view is visible only in this branch, as the `setGone` call at the end shows.
        if (item.isGon) {
            // Only "YES" gives the selectable style, with a drop-down arrow and red text. Any
            // other value gets the grey, arrowless style with no discount row.
            if ("YES" == item.goodType) {
                couponsTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.drop_down_img, 0)
                if (TextUtils.isEmpty(item.couponId)) {//表示没有优惠券
                    helper
                            .setText(R.id.couponsTextView, mContext.getString(R.string.order_coupons))
                            .setText(R.id.totalPriceTextView, "￥" + BigDecimalUtils.add(item.price, item.freight, 2))
                            .setGone(R.id.preferentialLayout, false)
                } else {//表示有优惠券
                    // The total is computed in plain arithmetic before formatting. For example,
                    // price 100, discount 10 and freight 5 pass 95.
                    helper.setText(R.id.couponsTextView, mContext.getString(R.string.full) + item.conditions + mContext.getString(R.string.Reductionof) + item.discount)
                            .setText(R.id.totalPriceTextView, "￥" + BigDecimalUtils.add("0", item.price - item.discount + item.freight, 2))
                            .setText(R.id.preferentialTextView, "￥" + item.discount)
                            .setGone(R.id.preferentialLayout, true)
                }
                // Runs after either coupon case, so the chosen and unchosen coupon states share
                // the same colour and background.
                helper.setTextColor(R.id.couponsTextView, Color.parseColor("#FF493B")) //改字体颜色
                        .setBackgroundRes(R.id.couponsTextView, R.drawable.color_ffad87_toff5851_4r)
            } else {
                couponsTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                helper.setText(R.id.couponsTextView, mContext.getString(R.string.order_coupons1))
                        .setTextColor(R.id.couponsTextView, Color.parseColor("#ffafafaf"))
                        .setBackgroundRes(R.id.couponsTextView, R.drawable.order_detail_goods_bg_color)
                        .setText(R.id.totalPriceTextView, "￥" + BigDecimalUtils.add(item.price, item.freight, 2))
                        .setGone(R.id.preferentialLayout, false)

            }
        } else {
            // Total = price × wanted + freight − discount. For example, price 20, wanted 3,
            // freight 6 and discount 5 give 61.
            helper.setText(R.id.totalPriceTextView, "￥" + BigDecimalUtils
                    .sub(BigDecimalUtils.add(BigDecimalUtils.mul(item.price.toString(), item.wanted.toString(), 2), item.freight, 2), item.discount, 2))
                    .setText(R.id.preferentialTextView, "￥" + item.discount)
                    .setGone(R.id.preferentialLayout, item.discount > 0)
        }

        // A freight of 0 shows the free-shipping text and hides `freightTextView1`. The contact
        // label reads "contact seller" when `isGon` is set. Otherwise it is "modify freight" while
        // the order is PENDING_PAYMENT, and "contact buyer" in all other states.
        helper.setText(R.id.goodsName, item.title)
                .setText(R.id.priceTextView, "￥" + item.price)
                .setText(R.id.freightTextView, if (item.freight > 0.0) "￥" + item.freight else mContext.getString(R.string.FreeShipping))
                .setGone(R.id.freightTextView1, item.freight > 0.0)
                .setText(R.id.contactContainer, if (item.isGon) mContext.getString(R.string.contact_seller) else if (item.orderStatus == "PENDING_PAYMENT") mContext.getString(R.string.Modify_freight) else mContext.getString(R.string.ContactBuyer))
                .setGone(R.id.couponsTextView, item.isGon)
                .addOnClickListener(R.id.contactContainer)
                .addOnClickListener(R.id.couponsTextView)
    }


}
