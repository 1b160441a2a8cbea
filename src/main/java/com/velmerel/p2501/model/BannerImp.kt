/*
 * Requests banners from the shared service using only the request's id and timestamp, via the
 * fragment held as activity. Success goes to onComplete and errors go to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.BannerRequest

import io.reactivex.functions.Consumer

class BannerImp(private val activity: BasePresenterFragment<*, *>?, private val request: BannerRequest) : BannerModel {

    /**
     * A null fragment means no call is made and the listener is never notified.
     */
    override fun banner(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.banners(this.request.requestId, this.request.timestamp),
    Consumer {
        t -> onFinishListener.onComplete(t)
    },
        Consumer { t -> onFinishListener.onFailed(t) })
    }
}
