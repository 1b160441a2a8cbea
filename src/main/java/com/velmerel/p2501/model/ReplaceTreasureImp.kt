/*
 * Submits a treasure replacement, described by the string map, to the shared service and hands the
 * response to onComplete or any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ReplaceTreasureResponse
import io.reactivex.functions.Consumer

class ReplaceTreasureImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val map: Map<String, String>) : ReplaceTreasureModel {
    override fun replaceTreasure(onFinishListener: OnFinishListener) {
        // Skipped when activity is null, and in that case the listener hears nothing.
        activity?.subscribe(
            ServiceManager.instance.service.replaceTreasure(map),
            Consumer<ReplaceTreasureResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
