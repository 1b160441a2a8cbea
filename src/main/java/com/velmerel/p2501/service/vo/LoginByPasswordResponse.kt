/*
 * Holds one nullable user record with an id, mobile, username and avatar path.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class LoginByPasswordResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var userId: String? = null
        var mobile: String? = null
        var username: String? = null
        var avatarPath: String? = null
    }
}
