/*
 * Supplies a RongIMClient.ConnectCallback that can be constructed only within its module; its
 * three overrides have empty bodies, so no connect outcome triggers any action.
 */
package com.velmerel.p2501.home

import io.rong.imlib.RongIMClient

// Connection results are ignored.
class HomeActivityGetPushMessageClosure internal constructor() : RongIMClient.ConnectCallback() {
    override fun onError(errorCode: RongIMClient.ErrorCode) {}

    override fun onSuccess(userId: String) {}

    override fun onTokenIncorrect() {}
}
