/*
 * Sends the map to the service's verifyMobile call through the activity's subscribe, then hands
 * the response to onComplete or the error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager

class VerifyMobileImp(private val activity: BasePresenterActivity<*, *>?, private val  map: Map<String, String>) : VerifyMobileModel {

    override fun verifyMobile(onFinishListener: OnFinishListener) {
        // A null activity skips the call and leaves the listener uncalled.
        activity?.subscribe(ServiceManager.instance.service.verifyMobile(map),
                { response -> onFinishListener.onComplete(response) },
                { e -> onFinishListener.onFailed(e) })
    }
}
