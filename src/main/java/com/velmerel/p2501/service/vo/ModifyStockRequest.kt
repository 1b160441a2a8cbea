/*
 * Carries a nullable itemId and stockStatus, with a timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class ModifyStockRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var itemId: String? = null
    var stockStatus: String? = null
}
