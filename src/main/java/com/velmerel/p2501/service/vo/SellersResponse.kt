/*
 * Response with one seller summary: name, avatar, totalNumber, praiseRate as a string, and three
 * numbered counters each for praise, average and negative. The counters default to 0, and data
 * itself is null when absent.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class SellersResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var sellerId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var totalNumber: Int = 0
        var praiseRate: String? = null
        var plantGrass: Boolean = false
        var praiseNumber1: Int = 0
        var praiseNumber2: Int = 0
        var praiseNumber3: Int = 0
        var averageNumber1: Int = 0
        var averageNumber2: Int = 0
        var averageNumber3: Int = 0
        var negativeNumber1: Int = 0
        var negativeNumber2: Int = 0
        var negativeNumber3: Int = 0
    }
}
