/*
 * Holds a read-only data reference, initialized to null, to a record with a single approvalStatus
 * int.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetVerifiesResponse : BaseResponse() {
    val data: DataBean? = null

    class DataBean : Serializable {
        var approvalStatus: Int = 0
    }
}
