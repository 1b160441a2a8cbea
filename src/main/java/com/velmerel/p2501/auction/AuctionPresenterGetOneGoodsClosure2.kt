/*
 * Forwards each Throwable from the GetOneGoods request, received as an RxJava Consumer, unchanged
 * to the finish listener's onFailed.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Consumer

class AuctionPresenterGetOneGoodsClosure2 : Consumer<Throwable> {

    private var finishListener: AuctionPresenterGetOneGoodsFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetOneGoodsFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(e: Throwable) {
        finishListener.onFailed(e)
    }

}
