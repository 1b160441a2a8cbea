/*
 * Requests all records for an activity, using only the request's requestId and timestamp, and
 * hands the call with two callbacks to the activity's subscribe helper: results go to onComplete,
 * errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetAllRecordRequest
import io.reactivex.functions.Consumer

class GetAllRecordImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetAllRecordRequest
) : GetAllRecordModel {
    override fun getAllRecord(onFinishListener: OnFinishListener) {
        // A null activity means no request and no callback.
        if (activity != null) {
            activity.subscribe(
                ServiceManager.instance.service.getAllRecord(
                    request.requestId,
                    request.timestamp,
                ),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
