/*
 * Sends the request map to the service's inspectSmsCode call through the activity's subscribe, and
 * relays the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class InspectSmsCodeImp(private val activity: BasePresenterActivity<*,*>?, private val request:MutableMap<String,String>): InspectSmsCodeModel {

    override fun inspectSmsCode(onFinishListener: OnFinishListener) {
        // A null activity skips the whole call, so nothing is sent and the listener hears nothing.
        activity?.subscribe(
            ServiceManager.instance.service
                .inspectSmsCode(request)
            ,
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
