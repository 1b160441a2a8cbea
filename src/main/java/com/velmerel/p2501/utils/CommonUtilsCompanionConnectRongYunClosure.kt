/*
 * Connect callback for RongIMClient: an error logs its message, success refreshes the user detail
 * through CommonUtils, and onTokenIncorrect does nothing.
 */
package com.velmerel.p2501.utils

import io.rong.imlib.RongIMClient

class CommonUtilsCompanionConnectRongYunClosure internal constructor() : RongIMClient.ConnectCallback() {
    override fun onError(errorCode: RongIMClient.ErrorCode) {
        LogUtil.e("connectRongYun", errorCode.message)
    }

    override fun onSuccess(userId: String) {
        CommonUtils.refreshRongYunUserDetail()
    }

    override fun onTokenIncorrect() {}
}
