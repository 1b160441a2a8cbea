/*
 * Fetches a page of account data for an activity by handing the service call, built from the
 * request's paging and view fields, to the activity's subscribe helper with callbacks for
 * onComplete and onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetAccountRequest
import io.reactivex.functions.Consumer

class GetAccountImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetAccountRequest
) : GetAccountModel {
    override fun getAccount(onFinishListener: OnFinishListener) {
        // With no activity the call is skipped and the listener is never told.
        if (activity != null) {
            activity.subscribe(
                ServiceManager.instance.service.getAccount(
                    request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.viewType
                ),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
