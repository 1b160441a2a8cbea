/*
 * Cart request: each CartBean has stockId, num, addrId and a coupon list. Both lists start empty
 * and are filled in place.
 */
package com.velmerel.p2501.service.vo

class SettlementRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    val cart: MutableList<CartBean> = ArrayList()

    class CartBean {
        val couponList: MutableList<String?> = ArrayList()
        var num: Int = 0
        var addrId: String? = null
        var stockId: String? = null
    }
}
