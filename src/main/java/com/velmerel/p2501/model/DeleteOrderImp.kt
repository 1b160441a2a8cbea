/*
 * Runs two order calls that share one DeleteOrderRequest fixed at construction, each going through
 * the activity's subscribe. deleteOrder sends requestId, timestamp and orderId, while changeWanted
 * also sends action and wanted. Both forward success to onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.service.vo.DeleteOrderResponse
import com.velmerel.p2501.service.vo.ShoppingCartResponse
import io.reactivex.functions.Consumer

class DeleteOrderImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: DeleteOrderRequest
) : DeleteOrderModel {
    override fun deleteOrder(onFinishListener: OnFinishListener) {
        // Only three request fields go out here, so action and wanted are ignored; with a null
        // activity there is no call and no callback.
        activity?.subscribe(
            ServiceManager.instance.service.deleteOrder(
                request.requestId,
                request.timestamp,
                request.orderId
            ),
            Consumer<DeleteOrderResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

    override fun changeWanted(onFinishListener: OnFinishListener) {
        // The success type here is ShoppingCartResponse, so onComplete receives a different kind
        // of object than it does from deleteOrder.
        activity?.subscribe(
            ServiceManager.instance.service.changeWanted(
                request.requestId,
                request.timestamp,
                request.orderId,
                request.action,
                request.wanted
            ),
            Consumer<ShoppingCartResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
