/*
 * Error side of the change-freight pair: as an RxJava Consumer of Throwable, it passes each error
 * it receives straight to the same listener type's onFailed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterChangeFreightClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterChangeFreightFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterChangeFreightFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
