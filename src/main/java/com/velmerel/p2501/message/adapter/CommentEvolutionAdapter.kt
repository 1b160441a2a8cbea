/*
 * Fills each list row with one user message, copying its creation time, title and full content
 * into three text views of the row layout.
 */
package com.velmerel.p2501.message.adapter

import android.widget.TextView

import com.velmerel.p2501.service.vo.GetUserMsgResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.velmerel.p2501.R

/**
 * The layoutResId layout must contain views with ids time, title and content, or convert cannot
 * find them.
 */
class CommentEvolutionAdapter(layoutResId: Int, data: List<GetUserMsgResponse.DataBean>?)
    : BaseQuickAdapter<GetUserMsgResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetUserMsgResponse.DataBean) {
        val time = helper.getView<TextView>(R.id.time)
        val title = helper.getView<TextView>(com.velmerel.p2501.R.id.title)
        val content = helper.getView<TextView>(R.id.content)
        time.text = item.createTime
        title.text = item.title
        content.text = item.contentAll
    }
}
