/*
 * Sends the question map to submitQuestions through the activity's subscribe method, forwarding
 * the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager

import io.reactivex.functions.Consumer

/**
 * @desc   提问
 */
class SubmitQuestionImp(
    val activity: BasePresenterActivity<*, *>?,
    val request: Map<String, String>
) : SubmitQuestionModel {

    /**
     * With a null activity no request is made and neither callback runs.
     */
    override fun submitQuestion(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.submitQuestions(request), Consumer {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
