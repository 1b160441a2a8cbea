/*
 * Adapts an evaluation-list finish listener to an RxJava Consumer, passing each EvaluationResponse
 * to its onComplete.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.EvaluationResponse

import io.reactivex.functions.Consumer

class AuctionPresenterGetEvaluationListClosure : Consumer<EvaluationResponse> {

    private var finishListener: AuctionPresenterGetEvaluationListFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetEvaluationListFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    /**
     * No status or content check happens here; the response reaches onComplete exactly as
     * received.
     */
    override fun accept(response: EvaluationResponse) {
        finishListener.onComplete(response)
    }


}
