/*
 * Request naming one treasureId, with a timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class RemoveTreasureRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var treasureId: String? = null
}
