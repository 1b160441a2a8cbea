/*
 * Paging request body in which pageNumber and pageSize start at 0 until set.
 */
package com.velmerel.p2501.service.vo

class AuctionRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var pageNumber: Int = 0
    var pageSize: Int = 0
}
