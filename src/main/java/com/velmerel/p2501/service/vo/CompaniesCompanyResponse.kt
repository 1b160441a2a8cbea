/*
 * Response holding a mutable list of companies, each a companyId and companyName pair.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class CompaniesCompanyResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var companyId: String? = null
        var companyName: String? = null
    }
}
