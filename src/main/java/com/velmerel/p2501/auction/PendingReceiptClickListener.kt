/*
 * Click handler that asks for confirmation and then calls presenter.receipt with the activity's
 * ORDER_ID extra. The left button only closes the dialog, and the right one sends the request and
 * then closes it.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R

/** Confirms receipt of the goods after a confirmation. */
class PendingReceiptClickListener(val activity: OrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val commonDialog = CommonDialog(
            activity, activity.getString(R.string.buying_receipt_tip), null,
            activity.getString(R.string.click_error), activity.getString(R.string.confirm)
        )
        commonDialog.show({ commonDialog.getDialog().dismiss() }, {
            activity.presenter.receipt(activity.intent.getStringExtra("ORDER_ID"), activity)
            commonDialog.getDialog().dismiss()
        })
    }
}
