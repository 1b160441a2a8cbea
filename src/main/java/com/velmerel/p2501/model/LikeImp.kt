/*
 * Sends the map to the service's postCollect call through the activity's subscribe, relaying
 * success to onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class LikeImp(private val activity: BasePresenterActivity<*, *>?, private val map: Map<String, String>) : LikeModel{
    override fun like(onFinishListener: OnFinishListener) {
        // With a null activity nothing is sent and no callback fires.
        activity?.
            subscribe(ServiceManager.instance.service.postCollect(map),
            Consumer { t -> onFinishListener.onComplete(t) },
            Consumer { t-> onFinishListener.onFailed(t) }
            )
    }
}
