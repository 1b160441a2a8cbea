/*
 * Carries optional filter values; requestId and timestamp come from the clock at construction.
 */
package com.velmerel.p2501.service.vo

class SaveScreenRecordsRequest {
    /**
     * Read separately from timestamp, so the two values can differ.
     */
    val requestId:String = System.currentTimeMillis().toString()
    var auctionId: Long? = null
    var keyword: String? = null
    var currentPriceMin: Long? = 0
    var currentPriceMax: Long? = 0
    var buyoutPriceMin: Long? = 0
    var buyoutPriceMax: Long? = 0
    var sellerName: String? = null
    val timestamp:Long = System.currentTimeMillis()
}
