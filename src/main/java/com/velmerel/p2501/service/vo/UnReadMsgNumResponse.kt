/*
 * Response with one msgSort and its num, which is 0 when absent; this DataBean is not
 * Serializable.
 */
package com.velmerel.p2501.service.vo

class UnReadMsgNumResponse : BaseResponse() {

    var data: DataBean? = null

    class DataBean {
        var msgSort: String? = null
        var num: Int = 0
    }
}
