/*
 * Provides a single shared RxJava Action whose run does nothing.
 */
package com.velmerel.p2501.mine.fragment

import io.reactivex.functions.Action

internal object BuyerFragment2SuccessClosure3 : Action {
    /**
     * Returns immediately without reading or changing any state.
     */
    override fun run() {
    }
}
