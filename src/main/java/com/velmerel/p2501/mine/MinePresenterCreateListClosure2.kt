/*
 * Passes the error to onFailed of the shared finish listener; a null throwable makes the !! throw
 * instead.
 */
package com.velmerel.p2501.mine

import io.reactivex.functions.Consumer

class MinePresenterCreateListClosure2(
        private val finishListener: MinePresenterCreateListFinishListenerClosure,
): Consumer<Throwable> {

    override fun accept(t: Throwable?) {

        finishListener.onFailed(t!!)
    }
}
