/*
 * Adapts the change-freight finish listener to an RxJava Consumer: each BaseResponse received is
 * handed unchanged to the listener's onComplete, with no filtering or transformation.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.BaseResponse

import io.reactivex.functions.Consumer

class AuctionPresenterChangeFreightClosure : Consumer<BaseResponse> {

    private var finishListener: AuctionPresenterChangeFreightFinishListenerClosure

    constructor(finishListenerP: AuctionPresenterChangeFreightFinishListenerClosure) : super() {
        finishListener = finishListenerP
    }

    override fun accept(response: BaseResponse) {
        finishListener.onComplete(response)
    }


}
