/*
 * Request body carrying only its creation timestamp and requestId.
 */
package com.velmerel.p2501.service.vo

class GetAssetsRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
}
