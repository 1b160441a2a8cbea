/*
 * Click handler that asks for confirmation and then sends a delete-order request for the
 * activity's ORDER_ID extra.
 */
package com.velmerel.p2501.auction

import android.view.View
import android.widget.TextView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.DeleteOrderRequest

/** Cancels or deletes the order (the button's text says which) after a confirmation. */
class CancelOrderClickListener(val activity: OrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The button's text only fills in the prompt; the confirm step calls presenter.deleteOrder
        // whatever the text says.
        val action = (v as TextView).text.toString()
        val commonDialog = CommonDialog(
            activity, activity.getString(R.string.buying_order_action_tip, action), null,
            activity.getString(R.string.click_error), activity.getString(R.string.confirm)
        )
        // The left button only closes the dialog; the right one sends the request and then closes
        // it.
        commonDialog.show({ commonDialog.getDialog().dismiss() }, {
            val request = DeleteOrderRequest()
            request.orderId = activity.intent.getStringExtra("ORDER_ID")
            activity.presenter.deleteOrder(request, activity)
            commonDialog.getDialog().dismiss()
        })
    }
}
