/*
 * Opens a fresh CustomLabelDialog on each click, with a confirm listener that can reach the
 * activity's label adapter.
 */
package com.velmerel.p2501.release

import android.view.View
import com.velmerel.p2501.CustomLabelDialog

class AddCustomLabelClickListener(val activity: AddCustomLabelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val customLabelDialog = CustomLabelDialog(activity)
        customLabelDialog.show(CustomLabelConfirmListener(this, customLabelDialog))
    }


}
