/*
 * Click handler for a profile's follow button, running inside OtherUserMineActivity. When the
 * fragment already follows the user, it asks for confirmation through a CommonDialog before
 * sending the request. Otherwise it sends the request at once. Both paths build a FollowRequest
 * carrying the fragment's userId and pass it to the activity's HomePresenter, with the activity as
 * the callback view.
 */
package com.velmerel.p2501.home.fragment

import android.view.View

import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.FollowRequest

internal class MineFragmentInitWidgetClosure5(private val fragment: MineFragment) : View.OnClickListener {
  override fun onClick(v: View?) {
    // The cast throws if the fragment sits in any other activity, so this listener only works on
    // that screen.
    val activity = fragment.activity as OtherUserMineActivity
    if (fragment.isFollowUser) {
      val dialog = CommonDialog(
              activity,
              fragment.getString(R.string.cancel_follow_tip, fragment.userNameText),
              null,
              fragment.getString(R.string.click_error), fragment.getString(R.string.cancel_follow_btn)
      )
      // One callback only dismisses the dialog; the other sends the follow request first, then
      // dismisses.
      dialog.show({ dialog.dialog.dismiss() }, {
        val response = FollowRequest()
        response.sellerId = fragment.userId
        (activity.presenter as HomePresenter<BaseView>).follow(response, activity)
        dialog.dialog.dismiss()
      })
    } else {
      val response = FollowRequest()
      response.sellerId = fragment.userId
      (activity.presenter as HomePresenter<BaseView>).follow(response, activity)
    }
  }
}
