/*
 * Declares one operation that takes just an OnFinishListener argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface LoginModel {
    fun loginIn(onFinishListener: OnFinishListener)
}
