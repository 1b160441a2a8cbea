/*
 * Holds a nullable list declared as MutableList, so its holders can add, remove or reorder entries
 * in place. Each entry has ids, a title, images, three counters and a flag.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetTreasureListResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var treasureId: String? = null
        var postId: String? = null
        var title: String? = null
        var images: String? = null
        var peopleGood: Int = 0
        var citizenGood: Int = 0
        var masterGood: Int = 0
        var modelSelected: Boolean = false
    }
}
