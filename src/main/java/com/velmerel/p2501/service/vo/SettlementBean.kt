/*
 * data starts as an empty DataBean rather than null; failNum and orderId are nullable strings.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class SettlementBean : BaseResponse() {
    var data: DataBean = DataBean()

    class DataBean : Serializable {
        var failNum: String? = null
        var orderId: String? = null
    }
}
