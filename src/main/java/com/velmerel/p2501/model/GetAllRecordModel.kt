/*
 * Declares one operation taking an OnFinishListener as its argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface GetAllRecordModel {
    fun getAllRecord(onFinishListener: OnFinishListener)
}
