/*
 * Response holding a nullable list of banners, each with an image, type, link and objId as
 * nullable strings.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class BannersResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var image: String? = null
        var type: String? = null
        var link: String? = null
        var objId: String? = null
    }
}
