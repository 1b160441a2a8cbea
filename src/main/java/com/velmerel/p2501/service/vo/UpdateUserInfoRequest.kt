/*
 * Profile update body: every field is nullable, sex included as a Boolean?, so fields left unset
 * stay null.
 */
package com.velmerel.p2501.service.vo

class UpdateUserInfoRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var username: String? = null
    var sex: Boolean? = null
    var signature: String? = null
    var domain: String? = null
}
