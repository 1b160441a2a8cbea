/*
 * Holds a nullable list of message entries. Each entry has user and sender ids, an avatar, a
 * title, the full content, a creation time, a follow flag, an item id and an int msgType.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetUserMsgResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var userId: String? = null
        var senderId: String? = null
        var avatarPath: String? = null
        var title: String? = null
        var contentAll: String? = null
        var createTime: String? = null
        var isFollow: Boolean = false
        var itemId: String? = null
        var msgType: Int = 0
    }
}
