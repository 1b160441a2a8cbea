/*
 * Passes errors from the payment calls to onFailed of the shared finish listener; a null throwable
 * throws at the !!.
 */
package com.velmerel.p2501.mine

import io.reactivex.functions.Consumer

class MinePresenterThirdPayClosure4(
        private val finishListener: MinePresenterThirdPayOnFinishListenerClosure,
): Consumer<Throwable> {

    override fun accept(t: Throwable?) {

        finishListener.onFailed(t!!)
    }
}
