/*
 * Passes the error to onFailed of MinePresenterDeleteAuctionFinishListenerClosure2; a null
 * throwable throws at the !! instead.
 */
package com.velmerel.p2501.mine

import io.reactivex.functions.Consumer

class MinePresenterDeleteAuctionClosure2(
        private val finishListener: MinePresenterDeleteAuctionFinishListenerClosure2,
): Consumer<Throwable> {

    override fun accept(t: Throwable?) {

        finishListener.onFailed(t!!)
    }
}
