/*
 * Response with a list of careers, each with careerId, careerName, careerCertLevel and a selected
 * flag.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetCareerListResponse : BaseResponse() {
    var data: List<DataBean>? = null
    /**
     * headList is a val that starts empty, so it is filled in place and is never replaced.
     */
    val headList: MutableList<String> = ArrayList()

    class DataBean : Serializable {
        var careerId: String? = null
        var careerName: String? = null
        var careerCertLevel: Int = 0
        var selected: Boolean = false
    }
}
