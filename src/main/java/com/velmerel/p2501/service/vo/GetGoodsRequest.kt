/*
 * Query body for a goods listing. It holds paging, stockType, sort field and mode, filters by
 * category, seller, keyword, auction and seller name, and buyout price bounds. Every query field
 * is nullable, including the paging ints.
 */
package com.velmerel.p2501.service.vo

class GetGoodsRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var pageNumber: Int? = null
    var pageSize: Int? = null
    var stockType: String? = null
    var orderBy: String? = null
    var orderMode: String? = null
    var cateId: String? = null
    var sellerId: String? = null
    var keyword: String? = null
    var auctionId: String? = null
    var sellerName: String? = null
    var buyoutPriceMin: Long? = null
    var buyoutPriceMax: Long? = null
}
