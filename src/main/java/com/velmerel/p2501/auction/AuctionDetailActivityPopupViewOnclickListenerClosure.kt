/*
 * Handles a bid entered in the bid popup by building a BiddingRequest and asking the user to
 * confirm it in a dialog. The activity's bidType picks the request type and the dialog wording,
 * and any amount above a set buyout price is lowered to that price. Only the confirm button,
 * through BidDialogConfirmListener, sends the request.
 */
package com.velmerel.p2501.auction

import androidx.core.content.ContextCompat
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.BidPopupViewOnclickListener
import com.velmerel.p2501.service.vo.BiddingRequest

class AuctionDetailActivityPopupViewOnclickListenerClosure(val activity: AuctionDetailActivity) : BidPopupViewOnclickListener {
    override fun onClick(name: String, message: String?, amount: Long) {
        val request = BiddingRequest()
        // The auction id is read from the launching intent here, not from the loaded detail data.
        request.auctionId = activity.intent.getStringExtra("auctionId")
        request.biddingMessage = message

        // A bidType of 1 sends a reservation; every other value, including unset ones, sends an
        // immediate bid.
        val content = when (activity.bidType) {
            1 -> {
                request.biddingType = "RESERVATION"

                // A buyout price below 1 means there is no cap. With a buyout price of 5000 and an
                // amount of 6000, the request carries 5000 and the message quotes 5000; with an
                // amount of 4000 the amount is kept.
                if (activity.buyoutPriceLong >= 1 && amount > activity.buyoutPriceLong) {
                    request.biddingAmount = activity.buyoutPriceLong
                    activity.getString(R.string.more_than_price, Helper.formatPriceNoRmb(activity.buyoutPriceLong))
                } else {
                    // The pre-bid and normal cases send the same amount and differ only in the
                    // confirmation text.
                    if (activity.isPreBid) {
                        request.biddingAmount = amount
                        activity.getString(R.string.is_pre_bid_tip, Helper.formatPriceNoRmb(amount))
                    } else {
                        request.biddingAmount = amount
                        activity.getString(R.string.confir_bid_top, Helper.formatPriceNoRmb(amount))
                    }
                }
            }

            else -> {
                request.biddingType = "IMMEDIATE"
                if (activity.buyoutPriceLong >= 1 && amount > activity.buyoutPriceLong) {
                    request.biddingAmount = activity.buyoutPriceLong
                    activity.getString(R.string.immediate_deal, Helper.formatPriceNoRmb(activity.buyoutPriceLong))
                } else {
                    if (activity.isPreBid) {
                        request.biddingAmount = amount
                        activity.getString(R.string.is_pre_bid_tip, Helper.formatPriceNoRmb(amount))
                    } else {
                        request.biddingAmount = amount
                        activity.getString(R.string.confir_bid_top, Helper.formatPriceNoRmb(amount))
                    }
                }
            }
        }

        // The request and the message are built before this check, but for an amount of zero or
        // less neither is used: the toast is shown and no dialog opens.
        if (amount <= 0) {
            activity.showCenterToast(activity.getString(R.string.invalid_bid_amount))

            return
        }

        val commonDialog = CommonDialog(
                activity,
                content,
                "",
                activity.getString(R.string.click_error),
                activity.getString(R.string.confirm_bid),
                ContextCompat.getColor(activity, R.color.color_ff493b))

        // The dismiss and confirm handlers receive this same dialog so that they can close it
        // themselves.
        commonDialog.show(BidDialogDismissListener(commonDialog), BidDialogConfirmListener(this, request, commonDialog))
    }
}
