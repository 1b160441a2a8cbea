/*
 * Response with one auction summary: images, title, introduce and auctionStatus strings, a long
 * endTimestamp, and people and bid counts that default to 0.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class BiddingsResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var images: String? = null
        var title: String? = null
        var introduce: String? = null
        var auctionStatus: String? = null
        var endTimestamp: Long = 0
        var peopleNumber: Int = 0
        var biddingNumber: Int = 0
    }
}
