/*
 * Confirm handler of the remove-saved dialog: it sends the same collects request that the add path
 * uses, then closes the dialog.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.service.vo.CollectGoodsRequest

class CancelPlantGrassConfirmListener(private val outer: AuctionDetailActivitySuccessClosure, private val commonDialog: CommonDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the auction id is set, exactly as on the add path, and the !! requires
        // activity.data to be loaded.
        val request = CollectGoodsRequest()
        request.auctionId = outer.activity.data!!.auctionId

        (outer.activity.presenter as AuctionPresenter).collects(request, outer.activity)
        commonDialog.dialog.dismiss()
    }
}
