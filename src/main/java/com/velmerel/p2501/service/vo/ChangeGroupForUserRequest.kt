/*
 * Request body naming one groupId, stamped with the creation time.
 */
package com.velmerel.p2501.service.vo

class ChangeGroupForUserRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var groupId: String? = null
}
