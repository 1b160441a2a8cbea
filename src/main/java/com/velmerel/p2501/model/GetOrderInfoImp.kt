/*
 * Loads the details of one order and forwards the outcome to a listener. The service call goes to
 * the activity's subscribe along with a response consumer and an error consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOrdersInfoRequest
import com.velmerel.p2501.service.vo.GetOrdersInfoResponse
import io.reactivex.functions.Consumer

class GetOrderInfoImp(val activity: BasePresenterActivity<*,*>?,val request:GetOrdersInfoRequest):GetOrderInfoModel {
    /**
     * If activity is null, nothing is requested and the listener is never called back.
     */
    override fun getOrderInfo(onFinishListener: OnFinishListener) {
        // Here orderId is the first argument, ahead of requestId and timestamp. Because the
        // arguments are positional, this order must match the service method's signature.
        activity?.subscribe(ServiceManager.instance.service.getOrdersInfo(request.orderId,request.requestId,request.timestamp),object: Consumer<GetOrdersInfoResponse>{
            override fun accept(t: GetOrdersInfoResponse?) {
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                onFinishListener.onFailed(t)
            }

        })
    }
}
