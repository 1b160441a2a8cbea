/*
 * Confirm handler of the early-end dialog: it calls cancelOrAuction with false, records the action
 * and closes the dialog.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog

class EarlyEndConfirmListener(private val outer: AuctionDetailActivitySetWidgetListenerClosure11, private val commonDialog: CommonDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.cancelOrAuction(false)
        // The value 2 marks an early end, as opposed to 1 for a cancel.
        outer.activity.cancelOrEnd = 2
        commonDialog.dialog.dismiss()
    }
}
