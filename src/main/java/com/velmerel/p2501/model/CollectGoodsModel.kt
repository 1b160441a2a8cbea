/*
 * Declares two operations, each taking just one OnFinishListener argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface CollectGoodsModel {
    fun collectGoodsForActivity(onFinishListener: OnFinishListener)

    fun collectGoods(onFinishListener: OnFinishListener)
}
