/*
 * Holds one nullable goods record. When a field is unset, numbers default to zero and flags to
 * false, while the text fields stay null.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetOneGoodsResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var stockId: String? = null
        var userId: String? = null
        var isSeller: Boolean = false
        var plantGrass: Boolean = false
        var price: Double = 0.0
        var sales: Int = 0
        var amount: Long = 0
        var placeOfDelivery: String? = null
        var images: String? = null
    }
}
