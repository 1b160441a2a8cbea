/*
 * Posts a treasure-creation map through the shared service and passes the resulting
 * AddTreasureResponse, or the error, to the listener's onComplete or onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddTreasureResponse
import io.reactivex.functions.Consumer

class AddTreasureImp(private val activity: BasePresenterActivity<*, *>?, private val map: Map<String, String>) : AddTreasureModel {
    override fun addTreasure(onFinishListener: OnFinishListener) {
        // A null activity means no request and no callback.
        activity?.subscribe(ServiceManager.instance.service.addTreasure(map), Consumer { addTreasureResponse: AddTreasureResponse -> onFinishListener.onComplete(addTreasureResponse) }, Consumer { throwable -> onFinishListener.onFailed(throwable) })
    }
}
