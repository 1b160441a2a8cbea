/*
 * Dialog with two text fields for a custom label. Cancel dismisses it, while the confirm listener
 * passed to show belongs to the caller, which must read the fields and dismiss.
 */
package com.velmerel.p2501

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText

/** 添加自定义标签的输入框 */
class CustomLabelDialog(activity: Activity) {
    val dialog: Dialog = Dialog(activity, R.style.CommonDialog)
    val customLabelTitle: EditText
    val customLabelText: EditText

    init {
        // The layout must be set before the two lookups below, or they find nothing.
        dialog.setContentView(R.layout.dialog_custom_label)
        customLabelTitle = dialog.findViewById(R.id.customLabelTitle)
        customLabelText = dialog.findViewById(R.id.customLabelText)
        dialog.findViewById<View>(R.id.customLabelCancel).setOnClickListener { dialog.dismiss() }
    }

    fun show(confirmListener: View.OnClickListener) {
        dialog.findViewById<View>(R.id.customLabelConfirm).setOnClickListener(confirmListener)
        dialog.show()
    }
}
