/*
 * Click listener that shows a confirmation CommonDialog. Only its second callback has the activity
 * delete the goods for the current stockId before the dialog is dismissed; the first only
 * dismisses.
 */
package com.velmerel.p2501.auction

import android.view.View

import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R

class AuctionGoodsDetailActivitySetWidgetListenerClosure4(val activity: AuctionGoodsDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val commonDialog = CommonDialog(
            activity,
            activity.getString(R.string.confirm_delete_goods_tip),
            null,
            activity.getString(R.string.click_error),
            activity.getString(R.string.confirm)
        )
        commonDialog.show({ commonDialog.getDialog().dismiss() }, {
            activity.deleteGoods(activity.stockId)
            commonDialog.getDialog().dismiss()
        })
    }
}
