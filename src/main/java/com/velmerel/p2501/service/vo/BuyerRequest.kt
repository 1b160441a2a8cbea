/*
 * Request body with a mutable, initially empty list of nullable strings and a msg.
 */
package com.velmerel.p2501.service.vo

class BuyerRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var list: MutableList<String?> = ArrayList()
    var msg: String? = null
}
