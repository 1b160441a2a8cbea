/*
 * Response with a list of question entries; data is a val with no setter, so only reflective
 * parsing can fill it.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class QuestionResponse : BaseResponse() {
    val data: List<DataBean>? = null

    class DataBean : Serializable {
        var questionId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var problem: String? = null
        var answer: String? = null
        var createTime: String? = null
    }
}
