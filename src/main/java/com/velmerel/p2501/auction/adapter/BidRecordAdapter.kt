/*
 * Binds bidding-record rows for a simpler bid list. Each row shows a hidden-form user id, a count,
 * the praise rate, the formatted bid amount and the bid time. It takes a read-only list, and no
 * click handling is attached in this adapter.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmerel.p2501.R

class BidRecordAdapter(layoutResId:Int, data:List<BiddingRecordResponse.DataBean>?)
    : BaseQuickAdapter<BiddingRecordResponse.DataBean,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: BiddingRecordResponse.DataBean) {
        val avatar = helper.getView<ImageView>(com.velmerel.p2501.R.id.userImg)
        val nickname = helper.getView<TextView>(com.velmerel.p2501.R.id.userName)
        val number = helper.getView<TextView>(com.velmerel.p2501.R.id.commentNumber)
        val praiseRate = helper.getView<TextView>(com.velmerel.p2501.R.id.praiseRate)
        val itemPrice = helper.getView<TextView>(com.velmerel.p2501.R.id.price)
        val time = helper.getView<TextView>(R.id.time)
        // An empty string is passed as the image address, so the row never loads an avatar from
        // the record itself.
        Helper.loadCardImg(mContext, avatar, "", com.velmerel.p2501.R.drawable.default_user_icon)
        // The nickname is only set when userId is non-empty. Otherwise a recycled row keeps
        // whatever text it showed before.
        if (!StringUtils.isEmpty(item.userId)){
            nickname.text = CommonUtils.getHideStrId(item.userId!!)
        }

        number.text = mContext.getString(com.velmerel.p2501.R.string.comment_number,item.totalNumber.toString())
        praiseRate.text = mContext.getString(com.velmerel.p2501.R.string.praiserate,item.praiseRate.toString())
        // Unlike the detail adapter, the amount here goes through Helper.formatPrice rather than
        // toString.
        itemPrice.text = Helper.formatPrice(item.biddingAmount)
        time.text = item.biddingTime
    }


}
