/*
 * Request with no fields beyond the timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class ScreenRecordsRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
}
