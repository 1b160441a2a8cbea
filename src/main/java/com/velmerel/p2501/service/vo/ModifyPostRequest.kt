/*
 * Carries a nullable postId and postStatus, with a timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class ModifyPostRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var postId: String? = null
    var postStatus: String? = null
}
