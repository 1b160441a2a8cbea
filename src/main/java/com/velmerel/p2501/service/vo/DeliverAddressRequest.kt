/*
 * Request body linking an addressId to an orderId, stamped at creation.
 */
package com.velmerel.p2501.service.vo

class DeliverAddressRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var addressId: String? = null
    var orderId: String? = null
}
