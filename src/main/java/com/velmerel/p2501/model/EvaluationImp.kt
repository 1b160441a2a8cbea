/*
 * Fetches a page of evaluations by unpacking the EvaluationRequest into the positional arguments
 * of the evaluates service call, which runs through the host activity's subscribe with results
 * going to onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.EvaluationRequest
import com.velmerel.p2501.service.vo.EvaluationResponse

import io.reactivex.functions.Consumer

class EvaluationImp(val activity: BasePresenterActivity<*, *>?, val request: EvaluationRequest) :
    EvaluationModel {
    override fun getEvaluationList(onFinishListener: OnFinishListener) {
        // The argument order must match the service method's parameters, and a null activity skips
        // the request with no callback.
        activity?.subscribe(ServiceManager.instance.service.evaluates(
            request.requestId,
            request.timestamp,
            request.pageNumber,
            request.pageSize,
            request.sellerId,
            request.itemId,
            request.evalType
        ), Consumer<EvaluationResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) })
    }
}
