/*
 * Adapts AuctionPresenterGetOneItemFinishListenerClosure2 to an RxJava Consumer, so each
 * GetOneItemResponse reaches its onComplete and from there the presenter's view.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.service.vo.GetOneItemResponse

import io.reactivex.functions.Consumer

class AuctionPresenterGetOneItemClosure : Consumer<GetOneItemResponse> {

    private var finishListener: AuctionPresenterGetOneItemFinishListenerClosure2

    constructor(finishListenerP: AuctionPresenterGetOneItemFinishListenerClosure2) : super() {
        finishListener = finishListenerP
    }

    override fun accept(response: GetOneItemResponse) {
        // Passed as Any?, so the view's success receives the raw response object.
        finishListener.onComplete(t = response);
    }


}
