/*
 * Holds a nullable two-level list. Each top theme has an id, a name, a mutable selected flag and a
 * nullable child list. The child entries add parentId and displayOrder.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetThemeListResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var themeId: String? = null
        var themeName: String? = null
        var selected: Boolean = false
        var childList: List<ChildListBean>? = null

        class ChildListBean : Serializable {
            var themeId: String? = null
            var themeName: String? = null
            var parentId: String? = null
            var displayOrder: Int = 0
        }
    }
}
