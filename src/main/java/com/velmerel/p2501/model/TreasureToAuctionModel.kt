/*
 * Declares one operation receiving an OnFinishListener as its argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface TreasureToAuctionModel {
    fun treasureToAuction(onFinishListener: OnFinishListener)
}
