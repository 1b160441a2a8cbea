/*
 * Response whose data is a single Boolean, false unless set.
 */
package com.velmerel.p2501.service.vo

class CollectsGoodsResponse : BaseResponse() {
    var data: Boolean = false
}
