/*
 * Sends the stored request map to the service's addAccount call and hands that call to the host
 * activity's subscribe, forwarding the AddAccountResponse to onComplete and any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddAccountResponse
import io.reactivex.functions.Consumer

class AddAccountImp(private val activity: BasePresenterActivity<*, *>?, private val request: Map<String, String>) : AddAccountModel {
    override fun addAccount(onFinishListener: OnFinishListener) {
        // A null activity skips the whole call, so the listener is never called back.
        activity?.subscribe(ServiceManager.instance.service.addAccount(request), Consumer { t: AddAccountResponse ->
            onFinishListener.onComplete(t)
        }, Consumer { throwable ->
            onFinishListener.onFailed(throwable)
        })
    }
}
