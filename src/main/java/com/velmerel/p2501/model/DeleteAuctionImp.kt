/*
 * Asks the shared service to delete an auction, identified by auctionId plus a map of extra
 * parameters, and relays the result to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeleteAuctionResponse
import io.reactivex.functions.Consumer

class DeleteAuctionImp(private val activity: BasePresenterActivity<*, *>?,
                       private val map: Map<String, String>,
                       private val auctionId: String?) : DeleteAuctionModel {
    override fun deleteAuction(onFinishListener: OnFinishListener) {
        // auctionId may be null and is passed on unchecked; a null activity skips the call and
        // both callbacks.
        activity?.subscribe(ServiceManager.instance.service.deleteAuction(auctionId, map),
                Consumer<DeleteAuctionResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
