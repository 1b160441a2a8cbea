/*
 * Paged list query; the page ints default to 0 and the order and view strings default to empty
 * rather than null.
 */
package com.velmerel.p2501.service.vo

class RecommendListRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var pageNumber: Int = 0
    var pageSize: Int = 0
    var orderBy: String = ""
    var orderMode: String = ""
    var viewType: String = ""
}
