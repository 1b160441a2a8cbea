/*
 * Request pairing a new and an old treasureId, both null until set.
 */
package com.velmerel.p2501.service.vo

class ReplaceTreasureRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var newTreasureId: String? = null
    var oldTreasureId: String? = null
}
