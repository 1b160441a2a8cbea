/*
 * Declares two operations taking an OnFinishListener as sole argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface DeleteOrderModel {
    fun deleteOrder(onFinishListener: OnFinishListener)

    fun changeWanted(onFinishListener: OnFinishListener)
}
