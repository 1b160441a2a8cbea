/*
 * Submits the request map as a create-treasure call through the activity, passing the
 * CreateTreasureResponse to onComplete or the Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CreateTreasureResponse
import io.reactivex.functions.Consumer

class CreateTreasureImp(private val activity: BasePresenterActivity<*, *>?, private val request: Map<String, String>) : CreateTreasureModel {
    override fun createTreasure(onFinishListener: OnFinishListener) {
        // A null activity skips the call, so the listener is never invoked.
        activity?.subscribe(
            ServiceManager.instance.service.createTreasure(request),
            Consumer<CreateTreasureResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
