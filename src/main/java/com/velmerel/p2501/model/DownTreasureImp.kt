/*
 * Runs the downTreasure service call with the stored map through the host activity's subscribe,
 * passing the DownTreasureResponse to onComplete and any Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DownTreasureResponse

import io.reactivex.functions.Consumer

class DownTreasureImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val map: Map<String, String>
) : DownTreasureModel {

    override fun downTreasure(onFinishListener: OnFinishListener) {
        // A null activity skips the whole call, so no request is made and no callback fires.
        activity?.subscribe(
            ServiceManager.instance.service.downTreasure(map),
            Consumer<DownTreasureResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

}
