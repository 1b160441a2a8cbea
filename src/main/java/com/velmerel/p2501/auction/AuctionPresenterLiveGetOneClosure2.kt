/*
 * Each Throwable this RxJava Consumer receives from the live get-one request is forwarded
 * unchanged to the finish listener's onFailed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterLiveGetOneClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterLiveGetOneFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterLiveGetOneFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
