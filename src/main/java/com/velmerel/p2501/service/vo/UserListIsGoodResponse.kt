/*
 * Response listing users with id, name, avatar and a userLevel that defaults to 0.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class UserListIsGoodResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var userLevel: Int = 0
    }
}
