/*
 * Sends the request map for the question identified by questionId through the shared service's
 * replayQuestion call and passes the response or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ReplayQuestionResponse
import io.reactivex.functions.Consumer

/**
 * Unlike in the other models, activity and request are public properties; questionId goes before
 * request in the service call.
 */
class ReplayQuestionImp(
    val activity: BasePresenterActivity<*,*>?,
    val request: Map<String, String>,
    private val questionId: String?) : ReplayQuestionModel {

        override fun replayQuestion(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.replayQuestion(questionId, request),
            Consumer<ReplayQuestionResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
