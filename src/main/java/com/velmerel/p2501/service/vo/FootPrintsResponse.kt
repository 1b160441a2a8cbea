/*
 * Response holding a mutable list of entries, each carrying itemType, auctionId, images, title,
 * auctionStatus and startTime as nullable strings.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class FootPrintsResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var itemType: String? = null
        var auctionId: String? = null
        var images: String? = null
        var title: String? = null
        var auctionStatus: String? = null
        var startTime: String? = null
    }
}
