/*
 * Passes the request map to the service's modifyStock call through the activity's subscribe, then
 * forwards the result or error to the listener's matching callback.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class ModifyStockImp(private val activity: BasePresenterActivity<*,*>?, private val request:MutableMap<String,String>): ModifyStockModel {
    override fun modifyStock(onFinishListener: OnFinishListener) {
        // A null activity skips the call, so no callback fires.
        activity?.subscribe(
            ServiceManager.instance.service.modifyStock(request),
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
