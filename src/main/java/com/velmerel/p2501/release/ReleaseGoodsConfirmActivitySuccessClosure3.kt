/*
 * A click listener that dismisses the dialog held by the given CommonDialog, whichever view was
 * clicked.
 */
package com.velmerel.p2501.release

import android.view.View
import com.velmerel.p2501.CommonDialog

internal class ReleaseGoodsConfirmActivitySuccessClosure3(private val commonDialog: CommonDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        commonDialog.dialog.dismiss()
    }
}
