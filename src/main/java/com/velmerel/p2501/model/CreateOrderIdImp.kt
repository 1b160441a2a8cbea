/*
 * Submits the request map to create an order id through the activity, passing the
 * CreateOrderIdResponse to onComplete or the Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CreateOrderIdResponse
import io.reactivex.functions.Consumer

class CreateOrderIdImp(private val activity: BasePresenterActivity<*, *>?, private val request: Map<String, String>) : CreateOrderIdModel {
    override fun createOrderId(onFinishListener: OnFinishListener) {
        // A null activity skips the call, so the listener is never invoked.
        activity?.subscribe(
            ServiceManager.instance.service.createOrderId(request),
            Consumer<CreateOrderIdResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
