/*
 * Request body for sending an order: deliveryMethod, logisticsCompany, logisticsNumber and
 * orderId, all nullable strings.
 */
package com.velmerel.p2501.service.vo

class DeliveryRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var deliveryMethod: String? = null
    var logisticsCompany: String? = null
    var logisticsNumber: String? = null
    var orderId: String? = null
}
