/*
 * Declares one operation with an OnFinishListener as only parameter.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface InspectSmsCodeModel {
    fun inspectSmsCode(onFinishListener: OnFinishListener)
}
