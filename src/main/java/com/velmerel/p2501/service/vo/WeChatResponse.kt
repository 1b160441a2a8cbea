/*
 * Response whose data holds six nullable strings, appid through sign. timestamp here is a String,
 * unlike the Long timestamps the requests send.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class WeChatResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }
}
