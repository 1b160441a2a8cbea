/*
 * Response with a list of posts, each holding ids and names for the post, author, theme and group,
 * plus counters and flags. Counters and flags default to 0 and false, so absent keys read as zero
 * rather than null.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class RecommendListResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var postId: String? = null
        var userId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var userLevel: Int = 0
        var postType: String? = null
        var itemId: String? = null
        var title: String? = null
        var text: String? = null
        var startTime: String? = null
        var images: String? = null
        var mainVideo: String? = null
        var plate: Int = 0
        var themeId: String? = null
        var themeName: String? = null
        var groupId: String? = null
        var groupName: String? = null
        var goodNum: Int = 0
        var browseNum: Int = 0
        var commentNum: Int = 0
        /**
         * Kotlin gives this property the Java accessors isFollow() and setFollow().
         */
        var isFollow: Boolean = false
        var plantGrass: Boolean = false
    }
}
