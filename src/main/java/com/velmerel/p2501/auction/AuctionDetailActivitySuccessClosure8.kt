/*
 * Click listener that closes the given CommonDialog's underlying dialog and does nothing else.
 */
package com.velmerel.p2501.auction

import android.view.View

import com.velmerel.p2501.CommonDialog

class AuctionDetailActivitySuccessClosure8(private val commonDialog: CommonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        commonDialog.getDialog().dismiss()
    }
}
