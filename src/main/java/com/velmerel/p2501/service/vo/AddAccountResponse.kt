/*
 * Response body whose optional data carries a single changeTime value as a long.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class AddAccountResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var changeTime: Long = 0
    }
}
