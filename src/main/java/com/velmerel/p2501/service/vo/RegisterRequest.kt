/*
 * Registration body: each user field is a nullable string left null until set, beside a timestamp
 * and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class RegisterRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var username: String? = null
    var mobile: String? = null
    var smsCode: String? = null
    var password: String? = null
    var confirmPassword: String? = null
    var areaCode: String? = null
}
