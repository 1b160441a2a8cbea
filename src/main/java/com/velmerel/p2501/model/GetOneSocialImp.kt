/*
 * Loads social data for the user named by checkUserId and forwards the outcome to a listener. The
 * service call goes to the activity's subscribe along with a response consumer and an error
 * consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import io.reactivex.functions.Consumer

/**
 * Unlike its sibling classes, activity and request are public properties here, so other code can
 * read them.
 */
class GetOneSocialImp(val activity: BasePresenterActivity<*,*>?,val request:GetOneSocialRequest):GetOneSocialModel {

    /**
     * If activity is null, nothing is requested and the listener is never called back.
     */
    override fun getOneSocial(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getOneSocial(request.requestId,request.timestamp,request.checkUserId),object: Consumer<GetOneSocialResponse>{
            override fun accept(t: GetOneSocialResponse?) {
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                onFinishListener.onFailed(t)
            }

        })
    }
}
