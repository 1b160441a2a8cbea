/*
 * Requests the career list for an activity from requestId and timestamp, passing the call to the
 * activity's subscribe helper with callbacks to the listener's onComplete and onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetCareerListRequest
import io.reactivex.functions.Consumer

class GetCareerListImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetCareerListRequest
) : GetCareerListModel {
    override fun getCareerList(onFinishListener: OnFinishListener) {
        // A null activity skips both the request and the listener.
        if (activity != null) {
            activity.subscribe(
                ServiceManager.instance.service.getCareerList(request.requestId,request.timestamp),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
