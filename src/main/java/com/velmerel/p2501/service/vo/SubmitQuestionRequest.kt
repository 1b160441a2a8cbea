/*
 * Request with an auctionId and problem text, both null until set.
 */
package com.velmerel.p2501.service.vo

class SubmitQuestionRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var auctionId: String? = null
    var problem: String? = null
}
