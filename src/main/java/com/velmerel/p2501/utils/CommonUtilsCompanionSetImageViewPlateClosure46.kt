/*
 * Click listener that, on any click, passes the stored images string and context to
 * CommonUtils.setViewOnclick with a fixed 0.
 */
package com.velmerel.p2501.utils

import android.content.Context
import android.view.View

class CommonUtilsCompanionSetImageViewPlateClosure46 internal constructor(private val images: String?, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        CommonUtils.setViewOnclick(images, context, 0)
    }
}
