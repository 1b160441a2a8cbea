/*
 * Handles a tap on an item's plant-grass toggle: it stores the tapped position and item on the
 * activity, then either asks for confirmation before cancelling or collects at once. Both paths
 * build the same request and send it through the activity's presenter.
 */
package com.velmerel.p2501.auction

import android.view.View

import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.CollectGoodsRequest

/*种草或取消种草监听*/
class AuctionCategoryDetailActivityPlantGrassOrCancelListenerClosure(private val activity: AuctionCategoryDetailActivity) :
    AuctionCategoryDetailActivity.PlantGrassOrCancelListener {
    override fun onPlantGrassOrCancelListener(
        item: AuctionsResponse.DataBean,
        position: Int
    ) {
        // Stored before any dialog or request, so these activity fields already hold this item
        // when the request is sent.
        activity.notifyPosition = position
        activity.adapterDataItem = item
        //判断是否种草
        if (item.plantGrass) {
            //如果种草则弹出是否取消种草选择框
            val dialog = CommonDialog(
                activity,
                activity.getString(R.string.cancel_plant_grass_tip),
                null,
                activity.getString(R.string.click_error),
                activity.getString(R.string.cancel_plant_grass)
            )
            // The first listener only closes the dialog, and the second sends the cancel request.
            dialog.show(View.OnClickListener {
                dialog.dialog.dismiss()
            }, View.OnClickListener {
                //标识为取消种草
                val request = CollectGoodsRequest()
                // Auction pages key the request by auctionId and other pages by stockId, and both
                // go in the same field.
                if (activity.isAuction) {
                    request.auctionId = (item.auctionId)
                } else {
                    request.auctionId = (item.stockId)
                }
                // The cast throws ClassCastException if the presenter is not a HomePresenter.
                val presenter = activity.presenter as HomePresenter
                presenter.collectsForActivity(request, activity)
                dialog.dialog.dismiss()
            })
        } else {
            //标识为种草
            val request = CollectGoodsRequest()
            // Collecting uses the same id choice as cancelling but skips the confirmation dialog.
            if (activity.isAuction) {
                request.auctionId = (item.auctionId)
            } else {
                request.auctionId = (item.stockId)
            }
            val presenter = activity.presenter as HomePresenter
            presenter.collectsForActivity(request, activity)
        }
    }
}
