/*
 * Search results share one DataBean shape that holds post, user, group and theme fields side by
 * side. Strings that are not filled stay null and counts stay 0. data is a mutable list, so
 * callers can add or remove entries in place.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class SearchAllResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var title: String? = null
        var images: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var userId: String? = null
        var postId: String? = null
        var itemId: String? = null
        var groupId: String? = null
        var groupName: String? = null
        var groupText: String? = null
        var smallImage: String? = null
        var userNum: Int = 0
        var postsNum: Int = 0
        var themeId: String? = null
        var themeName: String? = null
        var parentId: String? = null
        var displayOrder: Int = 0
    }
}
