/*
 * Binds listing cards for both auctions and fixed-price sales. One adapter serves both modes, and
 * the isAuction flag chooses which fields each card shows. Tapping the planting area does not
 * change the item here. It hands the item and its current position to the listener from
 * AuctionCategoryDetailActivity, which is expected to update the data and refresh the row.
 */
package com.velmerel.p2501.auction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionCategoryDetailActivity
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.ToolDateTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AuctionCategoryAdapter(@LayoutRes layoutResId: Int, data: MutableList<AuctionsResponse.DataBean>?,
                             private val plantGrassOrCancelListener: AuctionCategoryDetailActivity.PlantGrassOrCancelListener)
    :BaseQuickAdapter<AuctionsResponse.DataBean,BaseViewHolder>(layoutResId,data) {
    /**
     * Read on every bind, so it must be set before the rows are bound or refreshed. If it changes
     * later, already bound rows keep the old layout until they are bound again.
     */
    var isAuction:Boolean = false

    var isGridType :Boolean = true

    override fun convert(helper: BaseViewHolder, item: AuctionsResponse.DataBean) {
        val cardImg = helper.getView<ImageView>(R.id.itemImg)
        val title = helper.getView<TextView>(R.id.title)
        val surplus = helper.getView<TextView>(R.id.time)
        val price = helper.getView<TextView>(R.id.price)
        val onePirce = helper.getView<TextView>(R.id.buyoutPrice)
        val address = helper.getView<TextView>(R.id.bidTime)
        val practice = helper.getView<TextView>(R.id.praiseRate)

        val plantGrass = helper.getView<ImageView>(R.id.plantingGrassImg)
        val plantingContainer = helper.getView<LinearLayout>(R.id.plantingContainer)
        // The icon's selected state mirrors the item's flag on each bind, so a recycled row never
        // keeps the previous item's state.
        plantGrass.isSelected = item.plantGrass
        plantingContainer.setOnClickListener {
            plantGrassOrCancelListener.onPlantGrassOrCancelListener(item,helper.adapterPosition)


        }
        Helper.loadCardImg(mContext,cardImg,CommonUtils.splitImages(item.images),R.drawable.default_square_picture)
        title.text = item.title
        // The remaining time is the server's end timestamp minus its current timestamp, both taken
        // from the item. The text is therefore a snapshot from bind time and does not count down
        // by itself.
        surplus.text = mContext.getString(R.string.time_s,ToolDateTime.reSetTime(item.endTimestamp-item.currentTimestamp))
        // This buyout check only matters in auction mode, because the non-auction branch below
        // makes the view visible and overwrites its text with the sales count.
        if (item.buyoutPrice>0){
            onePirce.visibility = View.VISIBLE
            onePirce.text = mContext.getString(R.string.one_price, Helper.formatNormalPrice(item.buyoutPrice))
        }else{
            onePirce.visibility = View.GONE
        }

        if (isAuction){
            practice.visibility = View.VISIBLE
            practice.text = mContext.getString(R.string.ratepraise,item.praiseRate.toString())
            address.text = mContext.getString(R.string.bid_price_time,item.biddingNumber.toString())
            // Both branches set this view's text colour, because a recycled row would otherwise
            // keep the colour from the other mode.
            onePirce.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff493b))
            price.text = Helper.formatNormalPrice(item.currentPrice)
            // The countdown is shown only for auctions and hidden for sales, and both branches set
            // it explicitly for the same recycling reason.
            surplus.visibility = View.VISIBLE
        }else{
            practice.visibility = View.GONE
            address.text = item.userName
            price.text=Helper.formatNormalPrice(item.price)

            surplus.visibility = View.GONE
            onePirce.visibility = View.VISIBLE
            onePirce.text = mContext.getString(R.string.buyered_number,item.sales.toString())
            onePirce.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))

        }



    }
}
