/*
 * Sends a cabinet change, given as a string map, through the shared service and reports the
 * response or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ChangeCabinetResponse

class ChangeCabinetImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val map: Map<String, String>
) : ChangeCabinetModel {
    override fun changeCabinet(onFinishListener: OnFinishListener) {
        // A null activity short-circuits the call and leaves the listener unnotified.
        activity?.subscribe<ChangeCabinetResponse>(
            ServiceManager.instance.service.changeCabinet(map),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }
}
