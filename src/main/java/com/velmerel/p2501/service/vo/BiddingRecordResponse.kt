/*
 * Response holding a mutable list of bid records: userId, totalNumber, praiseRate, a Long
 * biddingAmount, and the bid time and message as strings.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class BiddingRecordResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var totalNumber: Int = 0
        var praiseRate: String? = null
        var biddingAmount: Long = 0
        var biddingTime: String? = null
        var biddingMessage: String? = null
    }
}
