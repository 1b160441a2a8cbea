/*
 * Declares two operations taking a single OnFinishListener argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface GetVerifyDataModel {
    fun postVerifyData(onFinishListener: OnFinishListener)

    fun getVerifyData(onFinishListener: OnFinishListener)
}
