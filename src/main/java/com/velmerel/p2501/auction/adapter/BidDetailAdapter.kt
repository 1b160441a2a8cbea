/*
 * Binds bidding-record rows for a bid detail list. The first row is marked as the leading bid with
 * a crown and a focus icon. The user's id is shown in hidden form instead of a name, together with
 * their count, praise rate, bid message, amount and time.
 */
package com.velmerel.p2501.auction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BidDetailAdapter(layoutResId:Int, datas:MutableList<BiddingRecordResponse.DataBean>?):BaseQuickAdapter<BiddingRecordResponse.DataBean,BaseViewHolder>(layoutResId,datas){

    override fun convert(helper: BaseViewHolder, item: BiddingRecordResponse.DataBean) {

        val avatar = helper.getView<ImageView>(R.id.userImg)
        val isFocus = helper.getView<ImageView>(R.id.isFocus)
        val crownImg = helper.getView<ImageView>(R.id.crownImg)
        val nickname = helper.getView<TextView>(R.id.userName)
        val number = helper.getView<TextView>(R.id.commentNumber)
        val praiseRate = helper.getView<TextView>(R.id.praiseRate)
        val bidMessage = helper.getView<TextView>(R.id.content)
        val itemPrice = helper.getView<TextView>(R.id.price)
        val time = helper.getView<TextView>(R.id.time)

        // The image address is a single space rather than anything from the record, so the avatar
        // never comes from the bid data.
        Helper.loadCardImg(mContext, avatar, " ", R.drawable.default_user_icon)

        // The first record is the current highest bid
        if (helper.adapterPosition==0){
            // Both branches set visibility, because recycled rows would otherwise keep the markers
            // from a row that used to be first.
            crownImg.visibility = View.VISIBLE
            isFocus.visibility = View.VISIBLE
        }else{
            crownImg.visibility = View.GONE
            isFocus.visibility = View.GONE
        }

        bidMessage.text = item.biddingMessage

        // When userId is null or empty the nickname is left untouched, so a recycled row can still
        // show the previous record's hidden id.
        if (!StringUtils.isEmpty(item.userId)){
            nickname.text = CommonUtils.getHideStrId(item.userId!!)
        }

        number.text = mContext.getString(R.string.comment_number_bottom,item.totalNumber.toString())
        praiseRate.text = mContext.getString(R.string.praiserate,item.praiseRate.toString())
        // The amount is shown through plain toString, without the price formatting used elsewhere.
        itemPrice.text = item.biddingAmount.toString()
        time.text = item.biddingTime
    }
}
