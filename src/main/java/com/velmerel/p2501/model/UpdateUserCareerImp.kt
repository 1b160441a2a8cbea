/*
 * Forwards the request map unchanged to the service's updateUserCareer call through the activity's
 * subscribe. An UpdateUserCareerResponse goes to onComplete and any error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UpdateUserCareerResponse
import io.reactivex.functions.Consumer

class UpdateUserCareerImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : UpdateUserCareerModel {
    override fun updateUserCareer(onFinishListener: OnFinishListener) {
        // If activity is null, the safe call skips building the service call, so the listener
        // hears nothing.
        activity?.subscribe(
            ServiceManager.instance.service.updateUserCareer(request),
            Consumer<UpdateUserCareerResponse> {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
