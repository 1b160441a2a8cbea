/*
 * Sends the SMS-code request map to the service's sendSmsCode call through the activity's
 * subscribe method and forwards the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager

import io.reactivex.functions.Consumer

/**
 * @desc   获取验证码
 */
class SendCodeImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val sendSmsCodeRequest: Map<String, String>
): SendCodeModel {

    /**
     * The call is skipped entirely when the activity is null.
     */
    override fun sendCode(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.sendSmsCode(sendSmsCodeRequest), Consumer {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
