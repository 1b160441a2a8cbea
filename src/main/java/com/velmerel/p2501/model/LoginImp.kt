/*
 * Sends authType and the login map to the service's login call through the activity's subscribe,
 * forwarding the result to onComplete and any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class LoginImp(
        private val activity: BasePresenterActivity<*,*>,
        private val loginRequest: MutableMap<String,String>,
        private val authType: String)
    : LoginModel{


    override fun loginIn(onFinishListener: OnFinishListener) {
        // The activity here is non-null, unlike the nullable activities in the other models, so
        // loginIn always reaches subscribe.
        activity.subscribe(
            ServiceManager.instance.service.login(authType,loginRequest)
            ,
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
