/*
 * Response with one record of nullable strings (mobile, number, company, images, state) plus a
 * list of context and time entries. That list starts empty rather than null, so it can be iterated
 * without a null check.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class CompaniesResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var mobile: String? = null
        var number: String? = null
        var company: String? = null
        var images: String? = null
        var state: String? = null
        var list: MutableList<ListBean> = ArrayList()

        class ListBean : Serializable {
            var context: String? = null
            var time: String? = null
        }
    }
}
