/*
 * Declares two operations, each taking only an OnFinishListener argument.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface AddPostModel {
    fun addPost(onFinishListener: OnFinishListener)

    fun modifyPost(onFinishListener: OnFinishListener)
}
