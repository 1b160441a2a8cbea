/*
 * Holds one nullable record of three id and name pairs, from first to third. Each string stays
 * null until it is set.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetUserCareerResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var careerFirstId: String? = null
        var careerFirstName: String? = null
        var careerSecondId: String? = null
        var careerSecondName: String? = null
        var careerThirdId: String? = null
        var careerThirdName: String? = null
    }
}
