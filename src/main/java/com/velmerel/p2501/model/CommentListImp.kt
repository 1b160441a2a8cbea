/*
 * Requests one page of a post's comments through the activity, passing the CommentListResponse to
 * onComplete or the Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CommentListRequest
import com.velmerel.p2501.service.vo.CommentListResponse
import io.reactivex.functions.Consumer

class CommentListImp(private val activity: BasePresenterActivity<*, *>?, private val request: CommentListRequest) : CommentListModel {
    override fun getPostCommentList(onFinishListener: OnFinishListener) {
        // Fields go in by position, so their order must match the service method: id, timestamp,
        // page number, page size, post id. A null activity skips the call.
        activity?.subscribe(
                ServiceManager.instance.service.getPostCommentList(request.requestId, request.timestamp, request.pageNumber, request.pageSize, request.postId),
                Consumer<CommentListResponse> { onFinishListener.onComplete(it) },
                Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
