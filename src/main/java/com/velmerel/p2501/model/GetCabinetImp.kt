/*
 * Loads cabinet data for the user in request.userId by handing the service call, with requestId
 * and timestamp, to the activity's subscribe helper, with callbacks forwarding results to
 * onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetCabinetRequest
import io.reactivex.functions.Consumer

class GetCabinetImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetCabinetRequest
) : GetCabinetModel {
    override fun getCabinet(onFinishListener: OnFinishListener) {
        // Skipped entirely when activity is null.
        if (activity != null) {
            activity.subscribe(
                ServiceManager.instance.service.getCabinet(
                    request.requestId,
                    request.timestamp,
                    request.userId
                ),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
