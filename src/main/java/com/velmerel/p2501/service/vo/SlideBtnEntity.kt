/*
 * Filter holder with keywords, nullable Long price and range bounds that stay null until set, a
 * seller id and name, and an isAuction flag defaulting to false.
 */
package com.velmerel.p2501.service.vo

class SlideBtnEntity {
    var auctionId: String? = null
    var keyword: String? = null
    var otherKeyWords: String? = null
    var leftPrice: Long? = null
    var rightPrice: Long? = null
    var buyoutPriceMin: Long? = null
    var buyoutPriceMax: Long? = null
    var leftRange: Long? = null
    var rightRange: Long? = null
    var sellerId: String? = null
    var sellerName: String? = null
    var isAuction: Boolean = false
}
