/*
 * delayInitView clears the container and inflates one row per name, in list order. A tap passes
 * that name to listener and then dismisses. It can be called again with new names before each
 * show.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import razerdp.basepopup.BasePopupWindow

/** Drop-down list of choices (logistics companies or shipping ways); the chosen one goes to [listener]. */
class SendGoodCategoryDialog(context: Context, private val listener: PopupViewOnclickListener) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.send_good_category_dialog)
    }

    fun delayInitView(names: ArrayList<String>) {
        delayInit()
        val container = findViewById<LinearLayout>(R.id.categoryContainer)
        // Without this clear, each further call would stack new rows below the old ones.
        container.removeAllViews()
        names.forEach { name ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_send_good_category, container, false) as TextView
            item.text = name
            item.setOnClickListener {
                listener.onClick(name)
                dismiss()
            }
            container.addView(item)
        }
    }
}
