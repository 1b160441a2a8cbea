/*
 * Submits an address for one order through the shared service, sending orderId plus a map of
 * fields, and relays the result to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeliverAddressResponse
import io.reactivex.functions.Consumer

class DeliverAddressImp(private val activity: BasePresenterActivity<*, *>?,
                        private val request: Map<String, String>,
                        private val orderId: String?) : DeliverAddessModel {
    override fun deliverAddess(onFinishListener: OnFinishListener) {
        // orderId may be null and is passed on unchecked; nothing runs and no callback fires when
        // activity is null.
        activity?.subscribe(ServiceManager.instance.service
                .deliverAddress(orderId, request),
                Consumer<DeliverAddressResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
