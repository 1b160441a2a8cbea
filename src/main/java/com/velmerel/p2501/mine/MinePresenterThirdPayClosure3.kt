/*
 * Passes a WeChatResponse, which may be null, to onComplete of the same finish listener the other
 * payment consumers use.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.service.vo.WeChatResponse

import io.reactivex.functions.Consumer

class MinePresenterThirdPayClosure3(
        private val finishListener: MinePresenterThirdPayOnFinishListenerClosure,
): Consumer<WeChatResponse> {

    override fun accept(t: WeChatResponse?) {

        finishListener.onComplete(t)
    }
}
