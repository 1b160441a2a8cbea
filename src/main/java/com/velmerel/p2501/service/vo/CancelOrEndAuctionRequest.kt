/*
 * Request body carrying only the auctionStatus value along with its time stamps.
 */
package com.velmerel.p2501.service.vo

class CancelOrEndAuctionRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var auctionStatus: String? = null
}
