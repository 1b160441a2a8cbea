/*
 * Clears search history through the shared service and reports the DeleteSearchResponse or the
 * error to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.DeleteSearchResponse
import io.reactivex.functions.Consumer

/**
 * It takes a DeletePostRequest, but deleteSearchHistory reads only its requestId and timestamp, so
 * targetId and targetType have no effect here.
 */
class DeleteSearchImp(private val activity: BasePresenterActivity<*, *>?,
                      private val request: DeletePostRequest) : DeleteSearchModel {
    override fun deleteSearchHistory(onFinishListener: OnFinishListener) {
        // A null activity skips the call and both callbacks.
        activity?.subscribe(ServiceManager.instance.service
                .deleteSearch(request.requestId, request.timestamp),
                Consumer<DeleteSearchResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
