/*
 * Request with only the timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class UpdateAvatarRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
}
