/*
 * Sends the request's field map, video file and image files in one service call and passes the
 * response or failure to a listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CacheItemsRequest
import com.velmerel.p2501.service.vo.CacheItemsResponse

class CacheItemImp(private val activity: BasePresenterActivity<*, *>?, private val request: CacheItemsRequest) :
    CacheItemModel {
    override fun cacheItem(onFinishListener: OnFinishListener) {
        // The success lambda receives the CacheItemsResponse and the trailing lambda receives any
        // Throwable; a null activity skips both, along with building the call.
        activity?.subscribe<CacheItemsResponse>(
            ServiceManager.instance.service.cacheItems(
                request.map, request.videoFile,
                request.imageFiles
            ),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }

}
