/*
 * Submits the request map to the service's changeGroupForUser call and forwards the response or
 * Throwable to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ChangeGroupForUserResponse

class ChangeGroupForUserImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : ChangeGroupForUserModel {
    override fun changeGroupForUser(onFinishListener: OnFinishListener) {
        // The map goes to the service unchanged, and nothing here checks its contents.
        activity?.subscribe<ChangeGroupForUserResponse>(
            ServiceManager.instance.service.changeGroupForUser(request),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }
}
