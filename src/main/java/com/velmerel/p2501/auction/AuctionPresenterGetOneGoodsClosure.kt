/*
 * Adapts a GetOneGoods finish listener to an RxJava Consumer, so each GetOneGoodsResponse goes to
 * onComplete.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.GetOneGoodsResponse

import io.reactivex.functions.Consumer

class AuctionPresenterGetOneGoodsClosure : Consumer<GetOneGoodsResponse> {

    private var finishListener: AuctionPresenterGetOneGoodsFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetOneGoodsFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(response: GetOneGoodsResponse) {
        // The named argument t binds to onComplete's parameter; the response is passed on without
        // checks.
        finishListener.onComplete(t = response);
    }


}
