/*
 * Response holding one nullable string in data, which is null when absent.
 */
package com.velmerel.p2501.service.vo

class RongTokenResponse : BaseResponse() {
    var data: String? = null
}
