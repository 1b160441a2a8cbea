/*
 * Unpacks a QuestionRequest into the positional arguments of the service's questions call, runs it
 * through the activity's subscribe and relays the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.QuestionRequest
import io.reactivex.functions.Consumer

class QuestionImp(
    val activity: BasePresenterActivity<*,*>?,
    val request: QuestionRequest
): QuestionModel {

    override fun getQuestion(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service
                .questions(
                    request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.auctionId
                ),
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
