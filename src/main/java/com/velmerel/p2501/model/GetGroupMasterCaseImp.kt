/*
 * Fetches group master data using the request's id, timestamp and group id, then hands the call to
 * the host activity's subscribe so the listener gets either the response or the error.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetGroupMasterRequest
import com.velmerel.p2501.service.vo.GetGroupMasterResonse
import io.reactivex.functions.Consumer

class GetGroupMasterCaseImp(private val activity: BasePresenterActivity<*, *>?,
                            private val request: GetGroupMasterRequest) : GetGroupMasterModel {
    override fun getGroupMaster(onFinishListener: OnFinishListener) {
        // With a null activity no call is made and the listener is never invoked.
        activity?.let {
            val observable =
                    ServiceManager.instance.service.getGroupMaster(request.requestId, request.timestamp,
                            request.groupId)
            it.subscribe(observable, Consumer<GetGroupMasterResonse> { onFinishListener.onComplete(it) }, Consumer { onFinishListener.onFailed(it) })
        }
    }
}
