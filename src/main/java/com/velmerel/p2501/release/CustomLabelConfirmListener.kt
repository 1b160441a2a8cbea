/*
 * Handles the dialog's confirm click. If the title or content is empty, it shows a centered toast
 * and leaves the dialog open so the user can correct it. Otherwise it appends a new label entity
 * to the activity's adapter and dismisses the dialog.
 */
package com.velmerel.p2501.release

import android.view.View
import com.velmerel.p2501.CustomLabelDialog
import com.velmerel.p2501.R
import com.blankj.utilcode.util.StringUtils

class CustomLabelConfirmListener(
    private val clickListener: AddCustomLabelClickListener,
    private val customLabelDialog: CustomLabelDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val customContent = customLabelDialog.customLabelText.text.toString()
        val customTitle = customLabelDialog.customLabelTitle.text.toString()
        // Null or zero-length text counts as empty. Whitespace-only text passes.
        if (StringUtils.isEmpty(customContent) || StringUtils.isEmpty(customTitle)){
            clickListener.activity.showCenterToast(clickListener.activity.getString(R.string.custom_label_can_not_empty))
        }else {
            val customLabelEntity = CustomLabelEntity()
            customLabelEntity.customName = customTitle
            customLabelEntity.customContent = customContent
            this.clickListener.activity.customLabelAdapter.addData(customLabelEntity)
            customLabelDialog.dialog.dismiss()
        }
    }

}
