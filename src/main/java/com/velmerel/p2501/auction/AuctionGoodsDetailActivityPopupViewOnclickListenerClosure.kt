/*
 * Reacts to the bid popup by building a CreateOrderIdRequest from the chosen amount and the
 * activity's stockId. It then shows a CommonDialog, and only confirming it asks the
 * AuctionPresenter to create the order id.
 */
package com.velmerel.p2501.auction

import androidx.core.content.ContextCompat

import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.BidPopupViewOnclickListener
import com.velmerel.p2501.service.vo.CreateOrderIdRequest

class AuctionGoodsDetailActivityPopupViewOnclickListenerClosure(val activity: AuctionGoodsDetailActivity) :
    BidPopupViewOnclickListener {

    override fun onClick(
        name: String,
        message: String?,
        amount: Long
    ) {

        val createOrderIdRequest = CreateOrderIdRequest()
        // toInt keeps only the low 32 bits, so an amount above Int.MAX_VALUE becomes a different
        // number.
        createOrderIdRequest.num = amount.toInt()
        createOrderIdRequest.stockId = activity.stockId

        val commonDialog = CommonDialog(
            activity, activity.getString(R.string.confirm_create_order_tip), "",
            activity.getString(R.string.click_error),
            activity.getString(R.string.confirm),
            ContextCompat.getColor(activity, R.color.color_ff493b)
        )
        // The first callback only dismisses; the second creates the order, then dismisses.
        commonDialog.show({ commonDialog.getDialog().dismiss() }, {
            (activity.presenter as
                    AuctionPresenter).
            createOrderId(createOrderIdRequest, activity
            )
            commonDialog.getDialog().dismiss()
        })
    }
}
