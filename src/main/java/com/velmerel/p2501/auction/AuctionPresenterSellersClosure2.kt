/*
 * Error side of the sellers pair: each Throwable goes to the listener's onFailed, which hides
 * progress and then calls the view's failed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterSellersClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterSellersFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterSellersFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
