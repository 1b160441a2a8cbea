/*
 * Binds each custom label's name and content to a row. It extends the draggable adapter base, so
 * rows can be reordered or swiped once dragging is enabled on it.
 */
package com.velmerel.p2501.release.adapter

import com.velmerel.p2501.R
import com.velmerel.p2501.release.CustomLabelEntity
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 自定义标签列表 */
class CustomLabelAdapter(layoutResId: Int, data: MutableList<CustomLabelEntity>?) :
    BaseItemDraggableAdapter<CustomLabelEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CustomLabelEntity) {
        helper.setText(R.id.customName, item.customName)
            .setText(R.id.customContent, item.customContent)
    }
}
