/*
 * Forwards the request map unchanged to the service's updateUserInfo call through the activity's
 * subscribe. An UpdateUserInfoResponse goes to onComplete and any error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UpdateUserInfoResponse
import io.reactivex.functions.Consumer

class UpdateUserInfoImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : UpdateUserInfoModel {
    override fun updateUserInfo(onFinishListener: OnFinishListener) {
        // A null activity skips the call and its arguments entirely, leaving both listener methods
        // uncalled.
        activity?.subscribe(
            ServiceManager.instance.service.updateUserInfo(request),
            Consumer<UpdateUserInfoResponse> {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
