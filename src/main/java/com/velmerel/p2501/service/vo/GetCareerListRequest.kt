/*
 * Request body carrying only its creation stamps and no query fields.
 */
package com.velmerel.p2501.service.vo

class GetCareerListRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
}
