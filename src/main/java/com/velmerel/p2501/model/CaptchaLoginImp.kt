/*
 * Performs a captcha login by posting the given map through the shared service and forwarding the
 * result or error to a listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CaptchaResponse

class CaptchaLoginImp(private val activity: BasePresenterActivity<*,*>?, private val map : Map<String, String>):CaptchaLoginModel {
    override fun login(onFinishListener: OnFinishListener) {

        // Unlike the other models, the failure callback sits inside the parentheses rather than
        // trailing them; the call behaves the same.
        activity?.subscribe<CaptchaResponse>(
            ServiceManager.instance.service.captchaLogin(map),
            { onFinishListener.onComplete(it) },
            { t: Throwable -> onFinishListener.onFailed(t) }
        )
    }
}
