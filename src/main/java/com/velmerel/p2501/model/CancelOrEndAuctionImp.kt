/*
 * Asks the service to cancel or end the auction with the given id, sending the map alongside it,
 * and reports back through a listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CancelOrEndAuctionResponse

class CancelOrEndAuctionImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val map: Map<String, String>,
    private val auctionId: String
) : CancelOrEndAuctionModel {
    override fun cancelOrEnd(onFinishListener: OnFinishListener) {
        // With a null activity, neither listener method runs, since the service call itself is
        // never built.
        activity?.subscribe<CancelOrEndAuctionResponse>(
            ServiceManager.instance.service.cancelOrEndAuction(auctionId, map),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }
}
