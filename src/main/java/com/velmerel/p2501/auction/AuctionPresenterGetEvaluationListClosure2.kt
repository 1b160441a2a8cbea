/*
 * Error side of the evaluation-list pair: each Throwable delivered to this RxJava Consumer is
 * forwarded unchanged to the listener's onFailed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterGetEvaluationListClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterGetEvaluationListFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetEvaluationListFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e);
    }


}
