/*
 * Passes the error to onFailed of its listener, but throws first if the throwable is null.
 */
package com.velmerel.p2501.mine

import io.reactivex.functions.Consumer

class MinePresenterMineClosure2(
        private val finishListener: MinePresenterMineFinishListenerClosure2,
): Consumer<Throwable> {

    override fun accept(t: Throwable?) {

        finishListener.onFailed(t!!)
    }
}
