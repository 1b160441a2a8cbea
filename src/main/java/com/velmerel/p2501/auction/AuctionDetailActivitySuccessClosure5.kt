/*
 * Handles a click on the seller follow control: when the activity's isFollow flag is set, a
 * CommonDialog naming the seller must be confirmed before a FollowRequest carrying the seller's id
 * goes to the AuctionPresenter; otherwise that request is sent at once, with no dialog.
 */
package com.velmerel.p2501.auction

import android.view.View

import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.SellersResponse

class AuctionDetailActivitySuccessClosure5(val activity:AuctionDetailActivity,val data: SellersResponse.DataBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isFollow) {
            val commonDialog =  CommonDialog(activity, activity.getString(R.string.cancel_follow_tip, data.username), null, activity.getString(R.string.click_error), activity.getString(R.string.cancel_follow_btn))
            // The first callback only dismisses; the second sends the request, then dismisses.
            commonDialog.show({commonDialog.getDialog().dismiss()},{
                val followRequest = FollowRequest()
                followRequest.sellerId = data.sellerId
                (activity.presenter as AuctionPresenter).
                follow(followRequest, activity)
                commonDialog.getDialog().dismiss()})
        } else {
            val followRequest = FollowRequest()
            followRequest.sellerId = data.sellerId
            (activity.presenter as AuctionPresenter).
            follow(followRequest, activity)
        }
    }
}
