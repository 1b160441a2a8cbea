/*
 * Asks for confirmation before cancelling an auction; the cancel itself runs only when
 * CancelAuctionConfirmListener handles the confirm tap.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R

class AuctionDetailActivitySetWidgetListenerClosure10(val activity: AuctionDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val commonDialog = CommonDialog(activity, activity.getString(R.string.cancel_auction_tip), null, activity.getString(R.string.click_error), activity.getString(R.string.confirm))

        // Passing this closure lets the confirm handler reach the activity through it.
        commonDialog.show(CancelAuctionDismissListener(commonDialog), CancelAuctionConfirmListener(this, commonDialog))
    }
}
