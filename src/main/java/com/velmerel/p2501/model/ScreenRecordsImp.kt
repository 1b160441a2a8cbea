/*
 * Passes the request's id and timestamp to the service's screenRecords call through the activity's
 * subscribe method, then forwards the result or error to the listener given on each call.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ScreenRecordsRequest

import io.reactivex.functions.Consumer

/**
 * @desc 获取屏幕记录
 */
class ScreenRecordsImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: ScreenRecordsRequest
) : ScreenRecordsModel {

    /**
     * With a null activity the call is skipped, so the listener never hears back.
     */
    override fun screenRecords(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.screenRecords(
                request.requestId,
                request.timestamp
            ), Consumer {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
