/*
 * Adapts the current-price finish listener to an RxJava Consumer of LiveBean, handing each emitted
 * bean unchanged to the listener's onComplete.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.LiveBean

import io.reactivex.functions.Consumer

class AuctionPresenterCurrentPriceClosure : Consumer<LiveBean> {

    private var finishListener: AuctionPresenterCurrentPriceFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterCurrentPriceFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(bean: LiveBean) {
        finishListener.onComplete(bean);
    }


}
