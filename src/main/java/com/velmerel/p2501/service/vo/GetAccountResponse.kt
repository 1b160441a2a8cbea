/*
 * Response holding a list of account changes: a changeType string, a double accountChange and a
 * long changeTime.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetAccountResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var changeType: String? = null
        var accountChange: Double = 0.0
        var changeTime: Long = 0
    }
}
