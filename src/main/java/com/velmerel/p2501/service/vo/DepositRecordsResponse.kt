/*
 * Response with one record: an id, a paymentStatus string and a paymentAmount double that defaults
 * to 0.0.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class DepositRecordsResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var id: String? = null
        var paymentStatus: String? = null
        var paymentAmount: Double = 0.0
    }
}
