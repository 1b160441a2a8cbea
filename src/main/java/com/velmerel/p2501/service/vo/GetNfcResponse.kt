/*
 * Holds a nullable data record that carries a single nullable link string.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetNfcResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var link: String? = null
    }
}
