/*
 * Binds each search-history entry's word to one text row, using the same rule as the hot-search
 * list.
 */
package com.velmerel.p2501.home.adapter

import android.view.View
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SearchHistoryResponse
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LocalHistoryAdapter(layoutResId: Int, data: MutableList<SearchHistoryResponse.DataBean>?) :
    BaseQuickAdapter<SearchHistoryResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * A null or empty word hides the view; a non-empty word sets both the text and VISIBLE, so a
     * recycled holder that was hidden before shows again.
     */
    override fun convert(helper: BaseViewHolder, item: SearchHistoryResponse.DataBean) {
        val searchHistoryItem = helper.getView<TextView>(R.id.searchHistoryItem)
        if (StringUtils.isEmpty(item.word)) {
            searchHistoryItem.visibility = View.GONE
        } else {
            searchHistoryItem.visibility = View.VISIBLE
            searchHistoryItem.text = item.word
        }
    }
}
