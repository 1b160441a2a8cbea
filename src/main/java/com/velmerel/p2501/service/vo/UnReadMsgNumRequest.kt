/*
 * Request carrying msgSort, a non-null string that is empty until set.
 */
package com.velmerel.p2501.service.vo

class UnReadMsgNumRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var msgSort: String = ""
}
