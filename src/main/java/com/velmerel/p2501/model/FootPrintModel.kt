/*
 * Declares two operations whose only parameter is an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface FootPrintModel {
    fun addFootprints(onFinishListener: OnFinishListener)

    fun footprints(onFinishListener: OnFinishListener)
}
