/*
 * Response whose data defaults to a DataBean with wanted set to 0.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class ShoppingCartResponse : BaseResponse() {
    var data: DataBean = DataBean()

    class DataBean : Serializable {
        var wanted: Int = 0
    }
}
