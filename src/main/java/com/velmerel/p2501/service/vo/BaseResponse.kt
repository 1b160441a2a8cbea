/*
 * Shared base for all responses: a numeric code, a nullable msg and a count, all serializable.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

open class BaseResponse : Serializable {
    var code: Int = 0
    var msg: String? = null
    var count: Int = 0
}
