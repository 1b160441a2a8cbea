/*
 * Response holding a two-level category tree. Each top-level entry has cateId, cateName, cateImg,
 * allCate and isSelected flags, and an optional mutable list of children, where each child has
 * only id, name and image.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class CatesResponse : BaseResponse() {
    var data: MutableList<DataBean>? = null

    class DataBean : Serializable {
        var cateId: String? = null
        var cateName: String? = null
        var cateImg: String? = null
        var allCate: Boolean = false
        var isSelected: Boolean = false
        var childList: MutableList<ChildDataBean>? = null
    }

    class ChildDataBean : Serializable {
        var cateId: String? = null
        var cateName: String? = null
        var cateImg: String? = null
    }
}
