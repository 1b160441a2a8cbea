/*
 * Handles the favourite toggle for an auction list item and sends a collects request through the
 * fragment's presenter, with the fragment as its callback. An item already marked must first be
 * confirmed in a dialog, while an unmarked item is sent at once.
 */
package com.velmerel.p2501.home.fragment

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.CollectGoodsRequest
import com.blankj.utilcode.util.StringUtils

class AuctionFragmentPlantGrassOrCancelListenerClosure(val fragment: AuctionFragment) : AuctionFragment.PlantGrassOrCancelListener {
    override fun onPlantGrassOrCancelListener(item: AuctionsResponse.DataBean, position: Int) {
        // Both fields are set before either branch runs, so they are recorded even if the dialog
        // is cancelled.
        fragment.notifyPosition = position
        fragment.adapterDataItem = item
        if (item.getPlantGrass()) {
            var dialog = CommonDialog(
                    fragment.activity,
                    fragment.getString(R.string.cancel_plant_grass_tip),
                    null,
                    fragment.getString(R.string.click_error), fragment.getString(R.string.cancel_plant_grass))
            // The first listener only closes the dialog, and the second sends the request.
            dialog.show(View.OnClickListener {
                dialog.dialog.dismiss()
            }, View.OnClickListener {
                // The progress indicator is shown only on this confirm path. The unmarked path
                // below sends without it.
                fragment.activity.showProgress()
                var collectGoodsRequest = CollectGoodsRequest();
                // An empty auction id falls back to the stock id.
                if (!StringUtils.isEmpty(item.getAuctionId())) {
                    collectGoodsRequest.setAuctionId(item.getAuctionId())
                } else {
                    collectGoodsRequest.setAuctionId(item.stockId)
                }
                fragment.presenter.collects(collectGoodsRequest, fragment)
                // The dialog closes right after the request is handed to the presenter, without
                // waiting for its result.
                dialog.dialog.dismiss()
            })
        } else {
            var collectGoodsRequest = CollectGoodsRequest();
            if (!StringUtils.isEmpty(item.getAuctionId())) {
                collectGoodsRequest.setAuctionId(item.getAuctionId())
            } else {
                collectGoodsRequest.setAuctionId(item.stockId)
            }
            fragment.presenter.collects(collectGoodsRequest, fragment)
        }
    }
}
