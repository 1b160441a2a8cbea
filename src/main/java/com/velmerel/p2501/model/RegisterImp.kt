/*
 * Sends a registration form, given as string key-value pairs, to the shared service and reports
 * the response or error to the listener. A null activity skips the call entirely, so the listener
 * is never called.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.RegisterResponse
import io.reactivex.functions.Consumer

class RegisterImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val map: Map<String, String>) : RegisterModel {

    override fun register(onFinishListener: OnFinishListener) {

        activity?.subscribe(
            ServiceManager.instance.service.register(map),
            Consumer<RegisterResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
