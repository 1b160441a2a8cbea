/*
 * Request body naming one seller by sellerId, stamped at creation.
 */
package com.velmerel.p2501.service.vo

class FollowRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var sellerId: String? = null
}
