/*
 * Declares two operations, each receiving only an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface GetOneGoodsModel {
    fun getOneItem(onFinishListener: OnFinishListener)

    fun getOneGoods(onFinishListener: OnFinishListener)
}
