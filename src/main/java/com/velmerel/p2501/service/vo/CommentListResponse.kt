/*
 * Response holding a mutable list of comments, each with userId, userLevel, avatarPath, username,
 * createTime as a string, and content.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class CommentListResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var userLevel: Int = 0
        var avatarPath: String? = null
        var username: String? = null
        var createTime: String? = null
        var content: String? = null
    }
}
