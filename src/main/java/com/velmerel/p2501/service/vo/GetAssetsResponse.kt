/*
 * Response with one summary of funds, income and outlay as doubles, each 0.0 by default.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetAssetsResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var funds: Double = 0.0
        var income: Double = 0.0
        var outlay: Double = 0.0
    }
}
