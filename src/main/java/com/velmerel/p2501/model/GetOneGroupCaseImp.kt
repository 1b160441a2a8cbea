/*
 * Loads one group case by its id and forwards the outcome to a listener. The service call, built
 * from the stored request, goes to the activity's subscribe along with a response consumer and an
 * error consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetOneGroupCaseRequest
import com.velmerel.p2501.service.vo.GetOneGroupCaseResonse
import io.reactivex.functions.Consumer

class GetOneGroupCaseImp(private val activity: BasePresenterActivity<*,*>?,private val request:GetOneGroupCaseRequest) :GetOneGroupCaseModel{

    /**
     * If activity is null, nothing is requested and neither onComplete nor onFailed ever runs.
     */
    override fun getOneGroupCase(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getOneGroupCase(request.requestId,request.timestamp,request.groupCaseId),object: Consumer<GetOneGroupCaseResonse>{
            override fun accept(t: GetOneGroupCaseResonse?) {
                onFinishListener.onComplete(t)
            }

        }, object: Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                // The throwable is passed on as received, which may be null.
                onFinishListener.onFailed(t)
            }

        })
    }
}
