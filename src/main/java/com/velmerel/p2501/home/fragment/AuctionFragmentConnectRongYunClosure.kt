/*
 * Handles the result of a RongIMClient connect call: on success the returned id is turned into
 * user info and set as the chat room's current user, while errors are only logged.
 */
package com.velmerel.p2501.home.fragment

import cn.rongcloud.chatroomdemo.ChatroomKit
import cn.rongcloud.chatroomdemo.utils.DataInterface
import com.velmerel.p2501.utils.LogUtil
import io.rong.imlib.RongIMClient

class AuctionFragmentConnectRongYunClosure : RongIMClient.ConnectCallback() {
    override fun onTokenIncorrect() {

    }

    override fun onSuccess(s: String) {
        ChatroomKit.setCurrentUser(DataInterface.getUserInfo(s))
    }

    override fun onError(e: RongIMClient.ErrorCode) {
        LogUtil.e("", "----------------" + e.message)
    }

}
