/*
 * Passes the map to the service's loginByPassword call through the activity's subscribe, then
 * forwards the result to onComplete or the error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class LoginByPasswordImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val map: MutableMap<String, String>
): LoginByPasswordModel {

    override fun loginByPassword(onFinishListener: OnFinishListener) {
        // When activity is null, the safe call never builds the service call, so neither callback
        // runs.
        activity?.subscribe(
            ServiceManager.instance.service
                .loginByPassword(map),
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }

}
