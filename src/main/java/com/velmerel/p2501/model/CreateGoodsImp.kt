/*
 * Submits the request map as a create-goods call through the activity, passing the
 * CreateGoodsResponse to onComplete or the Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CreateGoodsResponse
import io.reactivex.functions.Consumer

class CreateGoodsImp(private val activity: BasePresenterActivity<*, *>?, private val request: Map<String, String>) : CreateGoodsModel {
    override fun createGoods(onFinishListener: OnFinishListener) {
        // A null activity skips the call, so the listener is never invoked.
        activity?.subscribe(
            ServiceManager.instance.service.createGoods(request),
            Consumer<CreateGoodsResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
