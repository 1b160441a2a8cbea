/*
 * Carries a nullable postId, with a timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class LikeRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var postId: String? = null
}
