/*
 * Handles like and follow taps from rows of a circle detail list by storing the tapped position
 * and item on the activity, then sending a request through the activity's presenter cast to
 * HomePresenter. An unfollowed item is followed at once; an already followed item first shows a
 * confirmation dialog, and the same follow call runs only from its confirm button.
 */
package com.velmerel.p2501.home

import android.content.Context
import android.view.View
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle

class CircleDetailActivityOnButtonClickListenerClosure(val activity: CircleDetailActivity) : CircleDetailActivity.ButtonClickListener {
    override fun onLikeListener(item: RecommendListResponseByCircle.DataBean, position: Int) {
        // State is written to the activity before the presenter call, so it is already set when
        // that call is made.
        activity.notifyPosition = position
        activity.adapterDataItem = item
        val likeRequest = LikeRequest()
        likeRequest.postId = item.postId
        (activity.presenter as HomePresenter).like(
            likeRequest,
            activity as BasePresenterActivity<*, *>
        )
    }

    override fun onFollowListener(item: RecommendListResponseByCircle.DataBean, position: Int) {
        activity.notifyPosition = position
        activity.userId = item.userId
        activity.adapterDataItem = item
        // Both branches build an identical FollowRequest with only sellerId set; any difference in
        // effect is left to the presenter.
        if (!item.isFollow) {
            val likeRequest = FollowRequest()
            likeRequest.sellerId = item.userId
            (activity.presenter as HomePresenter).follow(
                likeRequest,
                activity as BasePresenterActivity<*, *>
            )
        } else {
            val cancelFollowDialog = CommonDialog(
                activity as Context,
                activity.getString(R.string.cancel_follow_tip, item.username),
                null,
                activity.getString(R.string.click_error),
                activity.getString(R.string.cancel_follow_btn)
            )
            // The first listener only closes the dialog; the second sends the follow request, then
            // closes it.
            cancelFollowDialog.show({
                cancelFollowDialog.dialog.dismiss()
            }, View.OnClickListener {
                val likeRequest = FollowRequest()
                likeRequest.sellerId = item.userId
                (activity.presenter as HomePresenter).follow(
                    likeRequest,
                    activity as BasePresenterActivity<*, *>
                )
                cancelFollowDialog.dialog.dismiss()
            })
        }
    }
}
