/*
 * Builds a bottom menu of three area-code labels on every click and sends the user's pick to
 * AreaCodeDialogListener, which tells the codes apart only by list position.
 */
package com.velmerel.p2501.register

import android.view.Gravity
import android.view.View
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.MenuDialog

class RegisterActivitySetWidgetListenerClosure12(private val activity:RegisterActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        // Keep this order (China, Japan, English). Reordering these entries changes which code the
        // listener stores for each label.
        val list: MutableList<String> = ArrayList()
        list.add(activity.getString(R.string.China) + " +86")
        list.add(activity.getString(R.string.Japan) + " +81")
        list.add(activity.getString(R.string.English) + " +1")
        MenuDialog.Builder(activity)
                .setCancel(activity.getString(R.string.clear))
                .setList(list)
                .setListener(AreaCodeDialogListener(activity))
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .show()
    }
}
