/*
 * Loads assets for an activity by giving the service call, built from requestId and timestamp, to
 * the activity's subscribe helper with onComplete and onFailed callbacks.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetAssetsRequest
import io.reactivex.functions.Consumer

class GetAssetsImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetAssetsRequest
) : GetAssetsModel {
    override fun getAssets(onFinishListener: OnFinishListener) {
        // When activity is null nothing runs and the listener is not called.
        if (activity != null) {
            activity.subscribe(
                ServiceManager.instance.service.getAssets(request.requestId,request.timestamp),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
