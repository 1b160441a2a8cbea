/*
 * Holds one nullable group record: the id, name, text and large image stay null unless set, and
 * the two counts default to zero.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetOneGroupCaseResonse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var groupId: String? = null
        var groupName: String? = null
        var groupText: String? = null
        var largeImage: String? = null
        var userNum: Int = 0
        var postsNum: Int = 0
    }
}
