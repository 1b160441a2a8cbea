/*
 * Logs an error under a tag, writing an empty message when the message is null.
 */
package com.velmerel.p2501.utils

import android.util.Log

object LogUtil {
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
