/*
 * Passes the request map to the service's urgeShip call through the activity's subscribe, then
 * forwards the response to onComplete and any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager

class UrgeShipImp(activity: BasePresenterActivity<*, *>?, request: Map<String, String>) : UrgeShipModel {
    val activity: BasePresenterActivity<*, *>?
    val request: Map<String, String>

    init {
        this.activity = activity
        this.request = request
    }

    override fun urgeShip(onFinishListener: OnFinishListener) {
        // With a null activity no call is made, and the listener is never invoked.
        activity?.subscribe(ServiceManager.instance.service.urgeShip(request),
                { response -> onFinishListener.onComplete(response) },
                { e -> onFinishListener.onFailed(e) })
    }
}
