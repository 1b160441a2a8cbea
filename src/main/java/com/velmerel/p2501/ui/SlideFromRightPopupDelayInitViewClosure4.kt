/*
 * Clears the saved history for the current mode. It removes the MMKV key chosen by
 * popup.isAuction, then empties the adapter, so the five-entry limit on saving counts from zero
 * again.
 */
package com.velmerel.p2501.ui

import android.view.View

import com.velmerel.p2501.utils.MmkvDataUtil

internal class SlideFromRightPopupDelayInitViewClosure4(
    private val popup: SlideFromRightPopup,
    private val historySearchAdapter: HistorySearchAdapter,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (popup.isAuction) {
            MmkvDataUtil.instance.getMmkv().remove("SAVE_SEARCH_DATA_AUCTION")
        } else {
            MmkvDataUtil.instance.getMmkv().remove("SAVE_SEARCH_DATA_GOODS")
        }
        historySearchAdapter.setNewData(null)
    }
}
