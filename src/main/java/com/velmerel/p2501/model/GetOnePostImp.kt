/*
 * Loads one post by its id and forwards the outcome to a listener. The service call, built from
 * the stored request, goes to the activity's subscribe along with a response consumer and an error
 * consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOnePostRequest
import com.velmerel.p2501.service.vo.GetOnePostResponse
import io.reactivex.functions.Consumer

class GetOnePostImp(private val activity: BasePresenterActivity<*,*>?,private val request:GetOnePostRequest):GetOnePostModel {

    /**
     * If activity is null, nothing is requested and the listener is never called back.
     */
    override fun getOnePost(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getOnePost(request.requestId,request.timestamp,request.postId),object: Consumer<GetOnePostResponse>{
            override fun accept(t: GetOnePostResponse?) {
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
