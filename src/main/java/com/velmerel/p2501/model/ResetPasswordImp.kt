/*
 * Sends a password-reset form, given as string pairs, to the shared service and reports the
 * outcome through the listener's onComplete or onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ResetPasswordResponse
import io.reactivex.functions.Consumer

class ResetPasswordImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val map: Map<String, String>) : ResetPasswordModel {
    override fun resetPassword(onFinishListener: OnFinishListener) {

        // With a null activity the service call is never made and the listener gets no callback.
        activity?.subscribe(
            ServiceManager.instance.service.resetPassword(map),
            Consumer<ResetPasswordResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
