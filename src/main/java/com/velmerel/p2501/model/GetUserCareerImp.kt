/*
 * Loads the career data of the user named by requestUserId and routes the result to an
 * OnFinishListener through the host activity's subscribe. Success goes to onComplete and errors go
 * to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.GetUserCareerResponse

import io.reactivex.functions.Consumer

class GetUserCareerImp(val activity: BasePresenterActivity<*,*>?,val request : GetUserCareerRequest) : GetUserCareerModel{

    override fun getUserCareerModel(onFinishListener: OnFinishListener) {
        // When activity is null nothing is requested, and the listener never fires.
        activity?.subscribe(ServiceManager.instance.service.getUserCareer(request.requestId,request.timestamp,request.requestUserId),
            Consumer<GetUserCareerResponse> {
                onFinishListener.onComplete(it)
             } ,
            Consumer<Throwable> {
                onFinishListener.onFailed(it)
            }
        )
    }
}
