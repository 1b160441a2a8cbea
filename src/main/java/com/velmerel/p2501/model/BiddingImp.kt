/*
 * Loads bid data through the shared service from a host activity, forwarding each outcome to an
 * OnFinishListener. Each constructor fills one lateinit field, and that choice fixes which method
 * can run: biddings needs the BiddingsRequest form and bidding needs the map form.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.BiddingsRequest

import io.reactivex.functions.Consumer

class BiddingImp : BiddingModel {
    private lateinit var biddingsRequest: BiddingsRequest
    private var activity: BasePresenterActivity<*, *>? = null
    /**
     * Passed whole to the map overload of service.biddings.
     */
    private lateinit var map: Map<String, String>

    constructor(activity: BasePresenterActivity<*, *>?, request: BiddingsRequest) {
        this.activity = activity
        this.biddingsRequest = request
    }

    constructor(activity: BasePresenterActivity<*, *>?, request: Map<String, String>) {
        this.activity = activity
        this.map = request
    }


    /**
     * Sends auctionId before requestId and timestamp, matching the positional parameters of
     * service.biddings.
     */
    override fun biddings(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.biddings(this.biddingsRequest.auctionId, this.biddingsRequest.requestId, this.biddingsRequest.timestamp),
                Consumer { t -> onFinishListener.onComplete(t) },
                Consumer { t -> onFinishListener.onFailed(t) }
        )
    }

    override fun bidding(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.biddings(this.map),
                Consumer { t -> onFinishListener.onComplete(t) },
                Consumer { t -> onFinishListener.onFailed(t) })
    }
}
