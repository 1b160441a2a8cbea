/*
 * Declares one operation whose sole argument is an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface GetMyFollowListModel {
    fun getMyFollowList(onFinishListener: OnFinishListener)
}
