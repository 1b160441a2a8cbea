/*
 * Reports Umeng share outcomes as centered toasts on the detail activity: fixed strings for
 * success and cancel, and the received throwable's message for an error.
 */
package com.velmerel.p2501.home

import com.velmerel.p2501.R
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 推荐详情页面分享事件监听
 *
 */
class RecommendDetailActivityShareListenerClosure(
    activity: RecommendDetailActivity
) : UMShareListener {

    private val activity = activity

    override fun onResult(p0: SHARE_MEDIA) {
        activity.showCenterToast(activity.getString(R.string.share_success))
    }

    override fun onCancel(p0: SHARE_MEDIA) {
        activity.showCenterToast(activity.getString(R.string.cancel_share))
    }

    override fun onError(p0: SHARE_MEDIA, p1: Throwable) {
        activity.showCenterToast(p1.message)
    }

    /**
     * Nothing is shown when a share starts, so the user sees only one toast per share.
     */
    override fun onStart(p0: SHARE_MEDIA) {
    }
}
