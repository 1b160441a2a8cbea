/*
 * Submits a post comment from a prebuilt request map through the shared service and reports the
 * AddPostCommentResponse or the error to the given OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddPostCommentResponse
import io.reactivex.functions.Consumer

class AddPostCommentImp(private val activity: BasePresenterActivity<*, *>?, private val request: Map<String, String>) : AddPostCommentModel {
    override fun addPostComment(onFinishListener: OnFinishListener) {
        // Nothing is sent and no callback fires when the activity is null.
        activity?.subscribe(ServiceManager.instance.service.addPostComment(request), Consumer { t: AddPostCommentResponse ->
            onFinishListener.onComplete(t)
        }, Consumer { throwable -> onFinishListener.onFailed(throwable) })
    }

}
