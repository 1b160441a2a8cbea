/*
 * Carries an identifyId plus a timestamp and requestId that are fixed when the object is built.
 */
package com.velmerel.p2501.service.vo

class GetNfcRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var identifyId: String = ""
}
