package com.velmerel.p2501.mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.utils.BigDecimalUtils
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Won orders waiting for payment, each selectable for paying several at once; "view" is a child click. */
class BuyerAdapter1(data: MutableList<MineAuctionResponse.DataBean>?) :
    BaseQuickAdapter<MineAuctionResponse.DataBean, BaseViewHolder>(R.layout.layout_buyer_pay_item, data) {

    override fun convert(helper: BaseViewHolder, item: MineAuctionResponse.DataBean) {
        helper.getView<TextView>(R.id.selectedTextView).isSelected = item.isCheck
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImages(item.images), R.drawable.default_square_picture)
        helper.setText(R.id.title, item.title)
            .setText(R.id.currentPrice, "￥" + BigDecimalUtils.mul(item.dealPrice, item.amount, 2))
            .setText(R.id.freightTextView, if (item.freight > 0.0) "￥" + item.freight else mContext.getString(R.string.FreeShipping))
            .setText(R.id.orderStatus, CommonUtils.getOrderStatus(item.orderStatus))
            .addOnClickListener(R.id.offer)
    }
}
