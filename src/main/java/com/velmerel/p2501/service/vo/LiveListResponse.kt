/*
 * Holds a nullable list of live entries. Each entry has an id, title, user name, avatar, images,
 * playAddress and liveStatus, all as nullable strings.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class LiveListResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var liveId: String? = null
        var title: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var images: String? = null
        var playAddress: String? = null
        var liveStatus: String? = null
    }
}
