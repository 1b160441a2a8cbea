/*
 * Carries account-change request fields. The timestamp and requestId are each read from the clock
 * at construction, so they may differ slightly.
 */
package com.velmerel.p2501.service.vo

class AddAccountRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var mobileInfo: String? = null
    var gift: String? = null
    var changeType: String? = null
    var accountChange: Double? = null
    var payType: String? = null
    var targetInfo: String? = null
    var peopleInfo: String? = null
}
