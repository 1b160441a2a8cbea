/*
 * Runs the plantGrassOrCancel service call with the stored map through the host activity's
 * subscribe, passing the FollowResponse to onComplete and any Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.FollowResponse

import io.reactivex.functions.Consumer

class FollowUserImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val map: Map<String, String>
) : FollowUserModel {

    override fun follow(onFinishListener: OnFinishListener) {
        // A null activity skips the request entirely, and no callback fires.
        activity?.subscribe(
            ServiceManager.instance.service.plantGrassOrCancel(map),
            Consumer<FollowResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

}
