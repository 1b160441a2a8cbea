/*
 * Request body with a username and an areaCode, stamped at creation.
 */
package com.velmerel.p2501.service.vo

class CheckUserNameRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var username: String? = null
    var areaCode: String? = null
}
