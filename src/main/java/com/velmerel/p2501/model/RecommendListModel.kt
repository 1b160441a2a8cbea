/*
 * Declares two operations, each taking only an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface RecommendListModel {
    fun getRecommendList(onFinishListener: OnFinishListener)

    fun getPostList(onFinishListener: OnFinishListener)
}
