/*
 * Turns the share results from the popup's share actions into toasts on the auction detail
 * activity.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.R
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class AuctionDetailShareListener(private val popup: AuctionDetailActivityPopupListenerClosure) : UMShareListener {
    override fun onResult(p0: SHARE_MEDIA) {
        popup.activity.showCenterToast(popup.activity.getString(R.string.share_success))
    }

    override fun onCancel(p0: SHARE_MEDIA) {
        popup.activity.showCenterToast(popup.activity.getString(R.string.cancel_share))
    }

    override fun onError(p0: SHARE_MEDIA, p1: Throwable) {
        // Shows the error's own message text rather than a string resource.
        popup.activity.showCenterToast(p1.message)
    }

    /**
     * Nothing is shown when a share starts; only the end results produce a toast.
     */
    override fun onStart(p0: SHARE_MEDIA) {

    }
}
