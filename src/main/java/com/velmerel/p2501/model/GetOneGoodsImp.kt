/*
 * Fetches item data and goods data for one stock entry through the shared service and passes the
 * outcome to a caller's listener. Each method builds its service call from the same stored request
 * and hands it to the activity's subscribe with one consumer for the response and one for errors.
 * The method returns at once, and the result arrives later through onComplete or onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOneGoodsResponse
import com.velmerel.p2501.service.vo.GetOneItemResponse
import io.reactivex.functions.Consumer

/**
 * Both methods read requestId, timestamp and stockId from this single request, so the two calls
 * send the same identifiers.
 */
class GetOneGoodsImp(private val activity: BasePresenterActivity<*,*>?,private val request: GetOneGoodsRequest):GetOneGoodsModel {

    override fun getOneItem(onFinishListener: OnFinishListener) {
        // If activity is null, the safe call skips the whole expression: no service call is built
        // and the listener is never called.
        activity?.subscribe(ServiceManager.instance.service.getOneItem(request.requestId,request.timestamp,request.stockId),object: Consumer<GetOneItemResponse>{
            override fun accept(t: GetOneItemResponse?) {
                // The response is forwarded unchanged, even when it is null.
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                onFinishListener.onFailed(t)
            }

        })
    }

    override fun getOneGoods(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getOneGoods(request.requestId,request.timestamp,request.stockId),object : Consumer<GetOneGoodsResponse>{
            override fun accept(t: GetOneGoodsResponse?) {
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                onFinishListener.onFailed(t)
            }

        })
    }
}
