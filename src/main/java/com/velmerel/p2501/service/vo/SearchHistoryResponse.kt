/*
 * Response with a mutable list of entries, each holding one word string.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class SearchHistoryResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var word: String? = null
    }
}
