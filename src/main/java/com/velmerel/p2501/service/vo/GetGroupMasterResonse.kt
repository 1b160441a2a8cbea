/*
 * Response holding a mutable list of users, each with userId, avatarPath and username.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetGroupMasterResonse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var avatarPath: String? = null
        var username: String? = null
    }
}
