/*
 * fullText shows only if the last line of description is ellipsized. Before layout, layout is null
 * and fullText hides, so this must run after layout.
 */
package com.velmerel.p2501.utils

import android.view.View
import android.widget.TextView

/**
 * 描述被截断时显示“全文”
 */
class CommonUtilsCompanionSetFullTextVisibleClosure internal constructor(private val description: TextView, private val fullText: TextView) : Runnable {
    override fun run() {
        val layout = description.layout
        val ellipsized = layout != null && description.lineCount > 0 && layout.getEllipsisCount(description.lineCount - 1) > 0
        fullText.visibility = if (ellipsized) View.VISIBLE else View.GONE
    }
}
