/*
 * Passes a DeleteAuctionResponse, which may be null, to onComplete of
 * MinePresenterDeleteAuctionFinishListenerClosure2, so it reaches the view's success callback.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.DeleteAuctionResponse

import io.reactivex.functions.Consumer

class MinePresenterDeleteAuctionClosure(
        private val finishListener: MinePresenterDeleteAuctionFinishListenerClosure2,
): Consumer<DeleteAuctionResponse> {

    override fun accept(t: DeleteAuctionResponse?) {

        finishListener.onComplete(t)
    }
}
