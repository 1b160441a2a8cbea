/*
 * Confirm handler of the bid dialog: it sends the prepared BiddingRequest to the presenter and
 * then closes both the dialog and the bid popup.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.service.vo.BiddingRequest

class BidDialogConfirmListener(private val outer: AuctionDetailActivityPopupViewOnclickListenerClosure, private val request: BiddingRequest, private val commonDialog: CommonDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        (outer.activity.presenter as AuctionPresenter).bidding(request, outer.activity)
        // Both windows close right after the request is handed off, without waiting for the bid
        // result.
        commonDialog.dialog.dismiss()
        outer.activity.bidNowPopup.dismiss()
    }
}
