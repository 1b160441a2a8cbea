/*
 * Marks a list cell's view type, with mutable selection and model-type flags.
 */
package com.velmerel.p2501.release.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultipleItem(override val itemType: Int) : MultiItemEntity {
    var isSelected = false
    var modelType = 1
}
