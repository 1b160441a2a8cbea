/*
 * Passes the request map to the service's resale call through the activity's subscribe. A
 * ResaleResponse goes to onComplete and an error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ResaleResponse
import io.reactivex.functions.Consumer

class TreasureToAuctionImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : TreasureToAuctionModel {
    override fun treasureToAuction(onFinishListener: OnFinishListener) {
        // With a null activity the whole call is skipped, so the listener then gets neither
        // callback.
        activity?.subscribe(ServiceManager.instance.service.resale(request), Consumer<ResaleResponse> {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
