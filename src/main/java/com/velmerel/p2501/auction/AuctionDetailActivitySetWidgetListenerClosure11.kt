/*
 * Asks for confirmation before ending an auction early; the action itself runs only when
 * EarlyEndConfirmListener handles the confirm tap.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R

class AuctionDetailActivitySetWidgetListenerClosure11(val activity: AuctionDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val commonDialog = CommonDialog(activity, activity.getString(R.string.early_end_tip), null, activity.getString(R.string.click_error), activity.getString(R.string.confirm))
        // EarlyEndConfirmListener reaches the activity through this closure.
        commonDialog.show(EarlyEndDismissListener(commonDialog), EarlyEndConfirmListener(this, commonDialog))
    }
}
