/*
 * Response with one entry holding an image string and a cardType string.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetCabinetResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var image: String? = null
        var cardType: String? = null
    }
}
