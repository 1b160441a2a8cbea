/*
 * Binds a phone number by sending the given request map under the given auth type through the
 * shared service, relaying the outcome to a listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.BindingResponse

class BindingPhoneImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val bindingPhoneRequest: Map<String, String>,
    private val authType: String
) : BindingPhoneModel {
    override fun binding(onFinishListener: OnFinishListener) {
        // Arguments are evaluated only when activity is non-null, so a null activity means no
        // service call and no callback.
        activity?.subscribe<BindingResponse>(
            ServiceManager.instance.service.bindingPhone(authType, bindingPhoneRequest),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }
}
