/*
 * Requests the receipt for one order from the shared service and forwards the response or error to
 * the caller's listener. With a null activity, no request is built and no callback ever fires.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.ReceiptResponse
import io.reactivex.functions.Consumer

class ReceiptImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val orderId: String?) : ReceiptModel {

    override fun receipt(onFinishListener: OnFinishListener) {

        activity?.subscribe(
            ServiceManager.instance.service.receipt(orderId),
            Consumer<ReceiptResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
