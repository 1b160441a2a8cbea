/*
 * Holds a nullable list of group records. Unlike the single-group response, these records carry
 * smallImage rather than largeImage.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GroupCaseResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var groupId: String? = null
        var groupName: String? = null
        var groupText: String? = null
        var smallImage: String? = null
        var userNum: Int = 0
        var postsNum: Int = 0
    }
}
