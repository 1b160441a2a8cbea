/*
 * Shows each search record's word as one text row.
 */
package com.velmerel.p2501.home.adapter

import android.view.View
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetAllRecordResponse
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotHistoryAdapter(layoutResId: Int, data: MutableList<GetAllRecordResponse.DataBean>?) :
    BaseQuickAdapter<GetAllRecordResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * A null or empty word hides the view instead of showing a blank entry; the non-empty branch
     * sets VISIBLE again because the holder may come from a row that was hidden.
     */
    override fun convert(helper: BaseViewHolder, item: GetAllRecordResponse.DataBean) {
        val searchKeyWord = helper.getView<TextView>(R.id.searchKeyWord)
        if (StringUtils.isEmpty(item.word)) {
            searchKeyWord.visibility = View.GONE
        } else {
            searchKeyWord.visibility = View.VISIBLE
            searchKeyWord.text = item.word
        }
    }
}
