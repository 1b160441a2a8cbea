package com.velmerel.p2501.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.fragment.BuyerFragment1
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The buyer's lists (wanted, won, joined, ended); urge shipping and delete go to [deleteItemListener]. */
class BuyerAdapter(
    layoutResId: Int, data: MutableList<MineAuctionResponse.DataBean>?,
    private val deleteItemListener: BuyerFragment1.DeleteItemListener
) : BaseQuickAdapter<MineAuctionResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    var type = "PLANT_GRASS"

    override fun convert(helper: BaseViewHolder, item: MineAuctionResponse.DataBean) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImages(item.images), R.drawable.default_square_picture)
        val price = when {
            type == "WIN_THE_BID" -> item.dealPrice
            item.itemType == "DIRECT" -> item.price
            else -> item.currentPrice
        }
        helper.setText(R.id.title, item.title)
            .setText(R.id.currentPrice, Helper.formatNormalPrice(price))
            .setText(R.id.orderStatus, if (type == "WIN_THE_BID") CommonUtils.getOrderStatus(item.orderStatus) else "")
        val action = helper.getView<TextView>(R.id.offer)
        action.visibility = View.VISIBLE
        if (type == "WIN_THE_BID" && item.orderStatus == "PENDING_DELIVERY") {
            action.setText(R.string.buying_urge_ship)
            action.setOnClickListener { deleteItemListener.urgeShip(helper.adapterPosition, item) }
        } else if (type == "END") {
            action.setText(R.string.delete_record)
            action.setOnClickListener { deleteItemListener.delete(helper.adapterPosition, item) }
        } else {
            action.visibility = View.GONE
        }
    }
}
