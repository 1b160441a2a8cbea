/*
 * Adapts the live get-one finish listener to an RxJava Consumer, handing each LiveGetOne it
 * receives unchanged to the listener's onComplete.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.LiveGetOne

import io.reactivex.functions.Consumer

class AuctionPresenterLiveGetOneClosure : Consumer<LiveGetOne> {

    private var finishListener: AuctionPresenterLiveGetOneFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterLiveGetOneFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(one: LiveGetOne) {
        finishListener.onComplete(one);
    }


}
