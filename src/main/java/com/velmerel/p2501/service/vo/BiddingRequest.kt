/*
 * Request body for a bid on an auction: a biddingType, a Long biddingAmount and an optional
 * message, all nullable.
 */
package com.velmerel.p2501.service.vo

class BiddingRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var auctionId: String? = null
    var biddingType: String? = null
    var biddingAmount: Long? = null
    var biddingMessage: String? = null
}
