package com.velmerel.p2501.mine.adapter

import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.MyIdSection
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Careers grouped by certification level; a selected career is highlighted. */
class SelectIdListAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<MyIdSection>?) :
    BaseSectionQuickAdapter<MyIdSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: MyIdSection) {
        helper.setText(R.id.headerName, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: MyIdSection) {
        helper.setText(R.id.itemName, item.t.careerName)
        helper.getView<TextView>(R.id.itemName).isSelected = item.t.selected
    }
}
