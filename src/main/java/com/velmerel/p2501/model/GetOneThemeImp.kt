/*
 * Loads one theme by its id and forwards the outcome to a listener. The service call, built from
 * the stored request, goes to the activity's subscribe along with a response consumer and an error
 * consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOneThemeRequest
import com.velmerel.p2501.service.vo.GetOneThemeResponse
import io.reactivex.functions.Consumer

class GetOneThemeImp(private val activity: BasePresenterActivity<*, *>?,private val request:GetOneThemeRequest):GetOneThemeModel {

    /**
     * If activity is null, nothing is requested and the listener is never called back.
     */
    override fun getOneTheme(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getOneTheme(request.requestId,request.timestamp,request.themeId),object: Consumer<GetOneThemeResponse>{
            override fun accept(t: GetOneThemeResponse?) {
                // The response is forwarded unchanged, even when it is null.
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                onFinishListener.onFailed(t)
            }

        })
    }
}
