/*
 * An RxJava Action singleton whose run does nothing when invoked.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Action

object AuctionDetailActivitySuccessClosure11 : Action {
    override fun run() {

    }
}
