/*
 * Response holding a list of evaluations. Each has totalNumber and praiseRate, a linkAddress,
 * buyerLevel, username, createTime, title and content.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class EvaluationResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var totalNumber: Int = 0
        var praiseRate: String? = null
        var linkAddress: String? = null
        var buyerLevel: String? = null
        var username: String? = null
        var createTime: String? = null
        var title: String? = null
        var content: String? = null
    }
}
