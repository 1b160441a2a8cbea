/*
 * Error side of the GetOneItem pair: each Throwable this Consumer gets goes to the listener's
 * onFailed, which reports it to the view.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterGetOneItemClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterGetOneItemFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetOneItemFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
