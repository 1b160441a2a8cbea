/*
 * Confirm handler of the cancel-auction dialog: it starts the cancel, records which action was
 * taken and closes the dialog.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog

class CancelAuctionConfirmListener(private val outer: AuctionDetailActivitySetWidgetListenerClosure10, private val commonDialog: CommonDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.cancelOrAuction(true)
        // The value 1 marks a cancel, while EarlyEndConfirmListener stores 2 for an early end; the
        // flag is set after cancelOrAuction is called.
        outer.activity.cancelOrEnd = 1
        commonDialog.dialog.dismiss()
    }
}
