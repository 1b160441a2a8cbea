/*
 * Response holding a list of addresses. Each has addrId, fullName, mobile, province, city,
 * district and contactAddr as nullable strings, plus a nullable Int named default.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetMyAddressResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var addrId: String? = null
        var fullName: String? = null
        var mobile: String? = null
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var contactAddr: String? = null
        var default: Int? = null
    }
}
