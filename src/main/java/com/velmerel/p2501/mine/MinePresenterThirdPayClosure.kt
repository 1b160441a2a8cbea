/*
 * Passes an AlipayResponse, which may be null, to onComplete of the finish listener it shares with
 * the other payment consumers.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.AlipayResponse

import io.reactivex.functions.Consumer

class MinePresenterThirdPayClosure(
        private val finishListener: MinePresenterThirdPayOnFinishListenerClosure,
): Consumer<AlipayResponse> {

    override fun accept(t: AlipayResponse?) {

        finishListener.onComplete(t)
    }
}
