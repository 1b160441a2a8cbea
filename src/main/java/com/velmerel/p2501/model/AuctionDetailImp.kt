/*
 * Fetches one auction's details and reports the AuctionsDetailResponse or the error to an
 * OnFinishListener. Unlike the other models here, activity and request are public properties.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AuctionsDetailRequest
import com.velmerel.p2501.service.vo.AuctionsDetailResponse
import io.reactivex.functions.Consumer

class AuctionDetailImp(val activity: BasePresenterActivity<*, *>?, val request: AuctionsDetailRequest) : AuctionDetailModel {
    override fun auctionDetail(onFinishListener: OnFinishListener) {
        // The request's auctionId, requestId and timestamp are passed by position, so their order
        // must match the service method's parameters; a null activity skips the request.
        activity?.subscribe(ServiceManager.instance.service.auctionsDetail(
                request.auctionId, request.requestId, request.timestamp
        ), Consumer { t: AuctionsDetailResponse -> onFinishListener.onComplete(t) },
        Consumer { throwable -> onFinishListener.onFailed(throwable) })
    }
}
