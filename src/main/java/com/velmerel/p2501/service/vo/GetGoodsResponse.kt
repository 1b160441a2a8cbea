/*
 * Defines a DataBean entry with title, introduce, amount, plantGrass and images, next to the
 * shared base response fields.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetGoodsResponse : BaseResponse() {
    class DataBean : Serializable {
        var title: String? = null
        var introduce: String? = null
        var amount: Int = 0
        var plantGrass: Boolean = false
        var images: String? = null
    }
}
