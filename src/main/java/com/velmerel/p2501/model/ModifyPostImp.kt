/*
 * Sends the request map to the service's modifyPost call through the activity's subscribe, then
 * hands the result to onComplete or the error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class ModifyPostImp(private val activity: BasePresenterActivity<*,*>?, private val request: MutableMap<String,String>): ModifyPostModel {
    override fun modifyPosts(onFinishListener: OnFinishListener) {
        // If activity is null, the request is never built and the listener is never notified.
        activity?.subscribe(
            ServiceManager.instance.service
                .modifyPost(request)
            ,
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
