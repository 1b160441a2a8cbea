/*
 * Handles a pick from the area-code menu: it shows the chosen label in the area-code text view and
 * stores a code on the activity, which the send-code click later puts in its request.
 */
package com.velmerel.p2501.register

import android.app.Dialog
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.MenuDialog

class AreaCodeDialogListener(private val activity: RegisterActivity) : MenuDialog.OnListener {
    override fun onSelected(dialog: Dialog?, position: Int, text: String) {
        activity.findViewById<TextView>(R.id.theAreaCodeTextView).text = text
        // The code depends only on the list position: 0 stores an empty string, 1 stores "81", and
        // any other position stores "1".
        if (position == 0) {
            activity.areaCode = ""
        } else if (position == 1) {
            activity.areaCode = "81"
        } else activity.areaCode = "1"
    }

    override fun onCancel(dialog: Dialog?) {
    }

}
