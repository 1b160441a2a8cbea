/*
 * Request body naming a stockId and a nullable quantity num.
 */
package com.velmerel.p2501.service.vo

class CreateOrderIdRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var stockId: String? = null
    var num: Int? = null
}
