/*
 * Deletes posts for one target through the shared service, forwarding the DeletePostsResponse or
 * the error to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.DeletePostsResponse
import io.reactivex.functions.Consumer

class DeletePostImp(private val activity: BasePresenterActivity<*, *>?,
                    private val request: DeletePostRequest) : DeletePostModel {
    override fun deletePosts(onFinishListener: OnFinishListener) {
        // targetId and targetType come from the fixed request along with requestId and timestamp;
        // with a null activity nothing is sent and no callback runs.
        activity?.subscribe(ServiceManager.instance.service.deletePosts(request.requestId,
                request.timestamp, request.targetId, request.targetType),
                Consumer<DeletePostsResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
