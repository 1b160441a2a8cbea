/*
 * Passes an AddAccountResponse, which may be null, to onComplete of the shared payment finish
 * listener, so it ends up in the view's success callback.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.AddAccountResponse

import io.reactivex.functions.Consumer

class MinePresenterThirdPayClosure5(
        private val finishListener: MinePresenterThirdPayOnFinishListenerClosure,
): Consumer<AddAccountResponse> {

    override fun accept(t: AddAccountResponse?) {

        finishListener.onComplete(t)
    }
}
