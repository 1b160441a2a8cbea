/*
 * Declares two operations whose sole parameter is an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface BiddingModel {
    fun biddings(onFinishListener: OnFinishListener)

    fun bidding(onFinishListener: OnFinishListener)
}
