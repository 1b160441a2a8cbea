/*
 * Toggles the saved-for-later state of the auction, based on activity.plantGrass. Adding sends a
 * collects request at once, while removing first asks for confirmation and sends that same request
 * from CancelPlantGrassConfirmListener.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CollectGoodsRequest

class AuctionDetailActivitySuccessClosure(val activity: AuctionDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The branch follows the activity's current flag; this click handler does not change the
        // flag itself.
        if (activity.plantGrass) {
            // 取消种草
            val commonDialog = CommonDialog(activity, activity.getString(R.string.cancel_plant_grass_tip), null, activity.getString(R.string.click_error), activity.getString(R.string.cancel_plant_grass))

            commonDialog.show(CancelPlantGrassDismissListener(commonDialog), CancelPlantGrassConfirmListener(this, commonDialog))
        } else {
            // 添加种草
            val request = CollectGoodsRequest()
            // Requires that the detail data be loaded; the !! throws if activity.data is null.
            request.auctionId = activity.data!!.auctionId

            (activity.presenter as AuctionPresenter).collects(request, activity)
        }
    }
}
