/*
 * Passes a MineAuctionResponse, which may be null, to onComplete of its
 * MinePresenterMineFinishListenerClosure2.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.MineAuctionResponse

import io.reactivex.functions.Consumer

class MinePresenterMineClosure(
        private val finishListener: MinePresenterMineFinishListenerClosure2,
): Consumer<MineAuctionResponse> {

    override fun accept(t: MineAuctionResponse?) {

        finishListener.onComplete(t)
    }
}
