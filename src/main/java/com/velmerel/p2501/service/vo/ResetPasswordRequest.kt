/*
 * Reset body with mobile, areaCode, smsCode, password and its confirmation, all nullable strings
 * that stay null until set.
 */
package com.velmerel.p2501.service.vo

class ResetPasswordRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var mobile: String? = null
    var smsCode: String? = null
    var areaCode: String? = null
    var password: String? = null
    var confirmPassword: String? = null
}
