/*
 * Response whose data is one nullable string.
 */
package com.velmerel.p2501.service.vo

class StringResponse : BaseResponse() {
    var data: String? = null
}
