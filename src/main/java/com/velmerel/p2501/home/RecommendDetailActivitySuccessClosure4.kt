/*
 * Handles the follow button on the recommend detail page, choosing by activity.isFollow at tap
 * time. When it is set, a dialog naming the post's author asks for confirmation and only its
 * second listener sends the request; otherwise the request is sent at once. Both paths build an
 * identical FollowRequest with only sellerId set, so the request carries no follow or unfollow
 * flag.
 */
package com.velmerel.p2501.home

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FollowRequest

/**
 * 推荐详情页面关注点击事件监听
 *
 */
class RecommendDetailActivitySuccessClosure4(
    activity: RecommendDetailActivity
) : View.OnClickListener {

    private val activity = activity

    override fun onClick(view: View?) {
        if (activity.isFollow) {
            // 取消关注提示
            val commonDialog = CommonDialog(
                activity,
                activity.getString(
                    R.string.cancel_follow_tip,
                    activity.data!!.username
                ),
                null,
                activity.getString(R.string.click_error),
                activity.getString(R.string.cancel_follow_btn)
            )
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                val requestVo = FollowRequest()
                // sellerId comes from the loaded post data's userId, not from activity.userId.
                requestVo.sellerId = activity.data!!.userId
                activity.presenter.follow(
                    requestVo,
                    activity
                )
                commonDialog.dialog.dismiss()
            })
        } else {
            val requestVo = FollowRequest()
            // Same request as the confirmed path, sent without a prompt.
            requestVo.sellerId = activity.data!!.userId
            activity.presenter.follow(
                requestVo,
                activity
            )
        }
    }
}
