/*
 * Declares two operations, each taking only an OnFinishListener parameter.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface FollowListModel {
    fun getFollowList(onFinishListener: OnFinishListener)

    fun getFollowListForActivity(onFinishListener: OnFinishListener)
}
