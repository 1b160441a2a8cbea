/*
 * Adapts AuctionPresenterSellersFinishListenerClosure2 to an RxJava Consumer: each SellersResponse
 * goes to its onComplete, which hides progress and then reports success to the view.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.SellersResponse

import io.reactivex.functions.Consumer

class AuctionPresenterSellersClosure : Consumer<SellersResponse> {

    private var finishListener: AuctionPresenterSellersFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterSellersFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(response: SellersResponse) {
        finishListener.onComplete(response)
    }


}
