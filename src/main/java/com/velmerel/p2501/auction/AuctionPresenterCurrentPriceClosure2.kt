/*
 * Receives errors from the current-price request as an RxJava Consumer of Throwable and forwards
 * each one unchanged to the finish listener's onFailed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterCurrentPriceClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterCurrentPriceFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterCurrentPriceFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
