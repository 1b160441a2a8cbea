/*
 * Passes the seller id, request id and timestamp to the service's sellers call through the
 * activity's subscribe method and passes the outcome to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.SellersRequest

import io.reactivex.functions.Consumer

/**
 * @desc 获取卖家信息
 */
class SellersImp(
    val activity: BasePresenterActivity<*, *>?,
    val request: SellersRequest
) : SellersModel {

    override fun sellers(onFinishListener: OnFinishListener) {
        // Arguments are passed by position, so the seller id must stay first here.
        activity?.subscribe(
            ServiceManager.instance.service.sellers(
                request.sellerId,
                request.requestId,
                request.timestamp
            ), Consumer {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
