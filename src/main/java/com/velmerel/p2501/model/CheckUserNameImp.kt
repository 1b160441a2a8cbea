/*
 * Sends the map as a user-name check through the shared service, passing a CheckUserNameResponse
 * to onComplete and any Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CheckUserNameResponse
import io.reactivex.functions.Consumer

class CheckUserNameImp(private val activity: BasePresenterActivity<*, *>?, private val map: Map<String, String>) : CheckUserNameModel {

    override fun checkUserName(onFinishListener: OnFinishListener) {
        // With a null activity the safe call skips everything, so the listener is never invoked.
        activity?.subscribe(
                ServiceManager.instance.service.checkUserName(map),
                Consumer<CheckUserNameResponse> { onFinishListener.onComplete(it) },
                Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
