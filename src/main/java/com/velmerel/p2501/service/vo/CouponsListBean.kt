/*
 * Response with a coupon list that starts empty. Each entry has id, text and date strings,
 * discount and conditions as doubles, and a notUse flag.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class CouponsListBean : BaseResponse() {
    var data: MutableList<DataBean> = ArrayList()

    class DataBean : Serializable {
        var couponId: String? = null
        var batchId: String? = null
        var type: String? = null
        var zone: String? = null
        var cateName: String = ""
        var title: String? = null
        var discount: Double = 0.0
        var conditions: Double = 0.0
        var status: String? = null
        var startGet: String? = null
        var endGet: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var notUse: Boolean = false
        // Read-only alias of notUse under the "is" name. It reads the field on every access, so it
        // always matches notUse.
        val isNotUse: Boolean get() = notUse
    }
}
