/*
 * Handles the like and follow buttons for a list of circle posts shown in ThemeDetailActivity.
 * Each handler first stores the tapped position and item on the activity, then calls HomePresenter
 * with a request and the activity itself. Unfollowing a user the viewer already follows asks for
 * confirmation in a CommonDialog first, while following goes straight to the presenter.
 */
package com.velmerel.p2501.home

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle

class ThemeDetailActivityOnButtonClickListenerClosure(private val activity: ThemeDetailActivity) :
    CircleDetailActivity.ButtonClickListener {
    override fun onLikeListener(item: RecommendListResponseByCircle.DataBean, position: Int) {
        // Position and item are saved on the activity because the request carries only the post
        // id.
        activity.notifyPosition = position
        activity.adapterDataItem = item
        val likeRequest = LikeRequest()
        likeRequest.postId = item.postId
        (activity.presenter as HomePresenter).like(likeRequest,activity)
    }

    override fun onFollowListener(item: RecommendListResponseByCircle.DataBean, position: Int) {
        activity.notifyPosition = position
        // Only the follow path records userId; the like path leaves it unchanged.
        activity.userId = item.userId
        activity.adapterDataItem = item
        // Follow and unfollow use the same follow call; isFollow only decides whether the
        // confirmation dialog comes first.
        if (item.isFollow){
            val dialog = CommonDialog(
                activity,
                activity.getString(R.string.cancel_follow_tip, item.username),
                null,
                activity.getString(R.string.click_error),
                activity.getString(R.string.cancel_follow_btn)
            )
            dialog.show(
                View.OnClickListener { dialog.dialog.dismiss() },
                View.OnClickListener {
                    val followRequest = FollowRequest()
                    followRequest.sellerId = item.userId
                    (activity.presenter as HomePresenter).follow(followRequest,activity)
                    dialog.dialog.dismiss()
                }
            )
        }else{
            val followRequest = FollowRequest()
            followRequest.sellerId = item.userId
            (activity.presenter as HomePresenter).follow(followRequest,activity)
        }
    }
}
