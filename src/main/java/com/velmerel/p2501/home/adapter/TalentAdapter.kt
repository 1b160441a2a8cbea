/*
 * Renders one row per string and opens a confirmation dialog when the row's follow area is tapped.
 */
package com.velmerel.p2501.home.adapter

import android.view.View
import android.widget.LinearLayout
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TalentAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val followLayout = helper.getView<LinearLayout>(R.id.follow_layout)
        followLayout.setOnClickListener {
            // A new CommonDialog is built on each tap with the tip text, null and two button
            // labels; both listeners given to show dismiss the dialog's underlying dialog.
            val commonDialog = CommonDialog(
                mContext, mContext.getString(R.string.cancel_follow_tip), null,
                mContext.getString(R.string.click_error), mContext.getString(R.string.cancel_follow)
            )
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                commonDialog.dialog.dismiss()
            })
        }
    }
}
