/*
 * Response whose data is a single nullable string.
 */
package com.velmerel.p2501.service.vo

class CreateOrderIdResponse : BaseResponse() {
    var data: String? = null
}
