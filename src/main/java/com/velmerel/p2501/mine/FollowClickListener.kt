/*
 * Handles the follow button on a list row by storing the row position and target id on the
 * activity, then sending a follow request through its presenter; an already-followed row must
 * first be confirmed in a dialog.
 */
package com.velmerel.p2501.mine

import android.view.View
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.GetMyFansListResponse

class FollowClickListener(private val activity: MyFriendsActivity) :
    MyFriendsActivity.ButtonClickListener {
    override fun onFollowListener(item: GetMyFansListResponse.DataBean, position: Int) {
        this.activity.notifyPosition = position
        // The fans list takes the id from userId, any other list from sellerId; the requests below
        // read it back from the activity.
        this.activity.userId = if (this.activity.isFansList) item.userId else item.sellerId
        if (item.isFollow) {
            val commonDialog = CommonDialog(
                this.activity,
                this.activity.getString(R.string.cancel_follow_tip, item.username),
                null,
                this.activity.getString(R.string.click_error),
                this.activity.getString(R.string.cancel_follow_btn)
            )
            // The first listener only closes the dialog; the trailing lambda sends the request.
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }) {
                val request = FollowRequest().apply {
                    // The qualified this is needed because inside apply, this is the
                    // FollowRequest.
                    sellerId = this@FollowClickListener.activity.userId
                }
                this.activity.presenter.follow(request, this.activity)
                commonDialog.dialog.dismiss()
            }
        } else {
            val request = FollowRequest().apply {
                sellerId = this@FollowClickListener.activity.userId
            }
            this.activity.presenter.follow(request, this.activity)
        }
    }

}
