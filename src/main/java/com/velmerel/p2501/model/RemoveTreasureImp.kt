/*
 * Asks the shared service to remove a treasure item described by the string map and relays the
 * outcome to the listener through onComplete or onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.RemoveTreasureResponse
import io.reactivex.functions.Consumer

class RemoveTreasureImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val map: Map<String, String>) : RemoveTreasureModel {

    override fun removeTreasure(onFinishListener: OnFinishListener) {

        // This is a safe call: without an activity nothing is sent and neither callback runs.
        activity?.subscribe(
            ServiceManager.instance.service.removeTreasure(map),
            Consumer<RemoveTreasureResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
