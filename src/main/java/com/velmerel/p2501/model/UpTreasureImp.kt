/*
 * Passes the map to the service's upTreasure call through the activity's subscribe. An
 * UpTreasureResponse goes to onComplete and an error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UpTreasureResponse
import io.reactivex.functions.Consumer

class UpTreasureImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val map: Map<String, String>
) : UpTreasureModel {
    override fun upTreasure(onFinishListener: OnFinishListener) {
        // With a null activity the call is never built, and neither listener method runs.
        activity?.subscribe(ServiceManager.instance.service.upTreasure(map), Consumer<UpTreasureResponse> {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
