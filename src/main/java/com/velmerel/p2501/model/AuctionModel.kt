/*
 * Declares four operations, each receiving an OnFinishListener as its only argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface AuctionModel {
    fun auctionAll(onFinishListener: OnFinishListener)

    fun auction(onFinishListener: OnFinishListener)

    fun guessYouLike(onFinishListener: OnFinishListener)

    fun auctionsGoods(onFinishListener: OnFinishListener)
}
