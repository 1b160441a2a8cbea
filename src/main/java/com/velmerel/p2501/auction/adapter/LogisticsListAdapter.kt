/*
 * Binds each tracking entry's description and time into two text views of its row, chaining both
 * setText calls on the same holder.
 */
package com.velmerel.p2501.auction.adapter

import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CompaniesResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 物流轨迹列表
 */
class LogisticsListAdapter(layoutResId: Int, data: MutableList<CompaniesResponse.DataBean.ListBean>?) :
    BaseQuickAdapter<CompaniesResponse.DataBean.ListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CompaniesResponse.DataBean.ListBean) {
        helper.setText(R.id.logisticsContext, item.context).setText(R.id.logisticsTime, item.time)
    }
}
