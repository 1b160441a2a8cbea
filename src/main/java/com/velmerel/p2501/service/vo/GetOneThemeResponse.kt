/*
 * Holds one nullable theme record with its name and a post count that defaults to zero.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetOneThemeResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var themeName: String? = null
        var postsNum: Int = 0
    }
}
