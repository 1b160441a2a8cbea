/*
 * Calls the service's delivery endpoint for one order, sending orderId and a parameter map, and
 * forwards the DeliveryResponse or the error to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeliveryResponse
import io.reactivex.functions.Consumer

class DeliveryImp(private val activity: BasePresenterActivity<*, *>?,
                  private val request: Map<String, String>,
                  private val orderId: String?) : DeliveryModel {
    override fun delivery(onFinishListener: OnFinishListener) {
        // With a null activity the request is never made and the listener gets neither callback.
        activity?.subscribe(ServiceManager.instance.service.delivery(orderId, request),
                Consumer<DeliveryResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
