/*
 * An RxJava Action singleton whose run method performs no work.
 */
package com.velmerel.p2501.auction

import io.reactivex.functions.Action

object AuctionGoodsDetailActivitySuccessClosure7 : Action {
    override fun run() {

    }
}
