/*
 * Closes the remove-saved confirmation dialog without sending any request.
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.CommonDialog

class CancelPlantGrassDismissListener(private val commonDialog: CommonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        commonDialog.dialog.dismiss()
    }
}
