/*
 * Binds each wallet record to a list row: a title chosen from the record's change type, its change
 * time and its amount, each formatted through Helper before being set on the row's views.
 */
package com.velmerel.p2501.mine.adapter

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetAccountResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Wallet records: kind of change, time and signed amount. */
class WalletHistoryAdapter(layoutResId: Int, data: MutableList<GetAccountResponse.DataBean>?) :
    BaseQuickAdapter<GetAccountResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetAccountResponse.DataBean) {
        // Only "CASH", "DEP-PAY", "ITEMBUY" and "LISTBUY" get their own titles. Any other change
        // type, including null, falls into the income title.
        val title = when (item.changeType) {
            "CASH" -> R.string.mine_change_cash
            "DEP-PAY" -> R.string.mine_change_deposit
            "ITEMBUY", "LISTBUY" -> R.string.mine_change_buy
            else -> R.string.mine_change_income
        }
        helper.setText(R.id.title, mContext.getString(title))
            .setText(R.id.time, Helper.formatStartTime(item.changeTime))
            .setText(R.id.amount, Helper.formatCurrency(item.accountChange))
    }
}
