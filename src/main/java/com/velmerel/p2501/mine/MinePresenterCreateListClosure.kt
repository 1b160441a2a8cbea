/*
 * Passes a successful StringResponse, which may be null, straight to onComplete of the shared
 * finish listener.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.StringResponse

import io.reactivex.functions.Consumer

class MinePresenterCreateListClosure(
        private val finishListener: MinePresenterCreateListFinishListenerClosure,
): Consumer<StringResponse> {

    override fun accept(t: StringResponse?) {

        finishListener.onComplete(t)
    }
}
