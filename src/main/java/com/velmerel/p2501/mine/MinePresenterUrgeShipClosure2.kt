/*
 * Passes the error to onFailed of MinePresenterUrgeShipFinishListenerClosure2; a null throwable
 * throws at the !! instead.
 */
package com.velmerel.p2501.mine

import io.reactivex.functions.Consumer

class MinePresenterUrgeShipClosure2(
        private val finishListener: MinePresenterUrgeShipFinishListenerClosure2,
): Consumer<Throwable> {

    override fun accept(t: Throwable?) {

        finishListener.onFailed(t!!)
    }
}
