/*
 * Request body whose timestamp and requestId are fixed from the clock at construction; the other
 * fields stay null until set.
 */
package com.velmerel.p2501.service.vo

class PayRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var objId: String? = null
    var objType: String? = null
    var payType: String? = null
    var targetInfo: String? = null
    var changeType: String? = null
}
