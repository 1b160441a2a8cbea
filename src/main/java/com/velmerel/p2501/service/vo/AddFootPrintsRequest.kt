/*
 * Request body naming one auction, stamped with its creation time in milliseconds.
 */
package com.velmerel.p2501.service.vo

class AddFootPrintsRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var auctionId: String? = null
}
