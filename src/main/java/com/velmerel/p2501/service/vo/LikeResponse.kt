/*
 * Holds a single Boolean as data, which defaults to false when unset.
 */
package com.velmerel.p2501.service.vo

class LikeResponse : BaseResponse() {
    var data: Boolean = false
}
