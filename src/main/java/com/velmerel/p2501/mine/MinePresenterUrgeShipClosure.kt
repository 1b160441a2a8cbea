/*
 * Passes an UrgeShipResponse, which may be null, to onComplete of its
 * MinePresenterUrgeShipFinishListenerClosure2.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.UrgeShipResponse

import io.reactivex.functions.Consumer

class MinePresenterUrgeShipClosure(
        private val finishListener: MinePresenterUrgeShipFinishListenerClosure2,
): Consumer<UrgeShipResponse> {

    override fun accept(t: UrgeShipResponse?) {

        finishListener.onComplete(t)
    }
}
