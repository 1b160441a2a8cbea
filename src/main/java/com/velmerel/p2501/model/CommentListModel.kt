/*
 * Declares a single operation whose only argument is an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface CommentListModel {
    fun getPostCommentList(onFinishListener: OnFinishListener)
}
