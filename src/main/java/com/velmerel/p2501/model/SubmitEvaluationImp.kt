/*
 * Submits an evaluation by passing the order id, a field map and image files to the service's
 * submitEvaluate call through the activity's subscribe method, then passes the outcome to the
 * listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.SubmitEvaluateRequest

import io.reactivex.functions.Consumer

/**
 * @desc  提交评论
 */
class SubmitEvaluationImp(
    val activity: BasePresenterActivity<*, *>?,
    val request: SubmitEvaluateRequest
) : SubmitEvaluationModel {

    override fun submitEvaluation(onFinishListener: OnFinishListener) {
        // Nothing is sent when the activity is null.
        activity?.subscribe(ServiceManager.instance.service.submitEvaluate(
            request.orderId,
            request.map,
            request.imageFiles
        ), Consumer {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
