/*
 * Carries search filters; every property is a val with a default, so each instance holds only
 * these initial values.
 */
package com.velmerel.p2501.service.vo

class SaveScreenRecordsRequest {
    /**
     * Taken at construction, apart from the timestamp read below, so the two can differ slightly.
     */
    val requestId:String = System.currentTimeMillis().toString()
    val auctionId: Long? = null
    val keyword: String? = null
    val currentPriceMin: Long? = 0
    val currentPriceMax: Long? = 0
    val buyoutPriceMin: Long? = 0
    val buyoutPriceMax: Long? = 0
    val sellerName: String? = null
    val timestamp:Long = System.currentTimeMillis()
}
