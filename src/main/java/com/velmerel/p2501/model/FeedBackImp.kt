/*
 * Runs the feedbacks service call with the stored request map through the host activity's
 * subscribe, passing the FeedbackResponse to onComplete and any Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.FeedbackResponse

import io.reactivex.functions.Consumer

class FeedBackImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : FeedbackModel {

    override fun feedback(onFinishListener: OnFinishListener) {
        // A null activity skips the call, so no request goes out and no callback fires.
        activity?.subscribe(
            ServiceManager.instance.service.feedbacks(request),
            Consumer<FeedbackResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

}
