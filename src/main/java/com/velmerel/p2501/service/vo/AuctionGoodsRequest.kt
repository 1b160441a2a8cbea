/*
 * Request body holding an auction's settings. The price fields are Longs, while freight is a
 * Double. Every field except timestamp and requestId is nullable and starts null, so only the
 * fields a caller sets carry values.
 */
package com.velmerel.p2501.service.vo

class AuctionGoodsRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var auctionId: String? = null
    var startPrice: Long? = null
    var markupRange: Long? = null
    var earnestMoney: Long? = null
    var bottomPrice: Long? = null
    var buyoutPrice: Long? = null
    var auctionDuration: Int? = null
    var endedPrematurely: Boolean? = null
    var automaticDelay: Boolean? = null
    var praiseLimit: String? = null
    var placeOfDelivery: String? = null
    var textRemark: String? = null
    var freight: Double? = null
    var tradingMode: String? = null
    var startType: String? = null
    var startTime: String? = null
    var auctionStatus: String? = null
}
