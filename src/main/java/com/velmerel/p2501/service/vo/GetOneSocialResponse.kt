/*
 * Holds one nullable profile record with a user id, name, image paths, signature and domain. It
 * also has sex and follow flags that default to false and four counters that default to zero.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetOneSocialResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var userId: String? = null
        var username: String? = null
        var avatarPath: String? = null
        var backGroundPath: String? = null
        var signature: String? = null
        var domain: String? = null
        var sex: Boolean = false
        var isFollow: Boolean = false
        var userLevel: Int = 0
        var followSum: Int = 0
        var fansSum: Int = 0
        var goodSum: Int = 0
    }
}
