/*
 * Holds a nullable list of fan entries, each a Serializable record of ids, name, avatar path, a
 * follow flag and two counts that default to zero.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetMyFansListResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var sellerId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var isFollow: Boolean = false
        var fansSum: Int = 0
        var postsSum: Int = 0
    }
}
