/*
 * Fetches the treasure list for one request through the shared service and hands the outcome to an
 * OnFinishListener. The host activity's subscribe runs the call, sending success to onComplete and
 * any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetTreasureListRequest
import com.velmerel.p2501.service.vo.GetTreasureListResponse

import io.reactivex.functions.Consumer

class GetTreasureListImp(val activity: BasePresenterActivity<*, *>?,val request : GetTreasureListRequest) : GetTreasureListModel {

    override fun getTreasureList(onFinishListener: OnFinishListener) {
        // With a null activity the safe call skips everything, so no request is made and the
        // listener is never called.
        activity?.subscribe(ServiceManager.instance.service.getTreasureList(request.requestId,request.timestamp,request.userId,request.siteType),
            Consumer<GetTreasureListResponse> {
                onFinishListener.onComplete(it)
            },
            Consumer<Throwable> {
                onFinishListener.onFailed(it)
            }
        )
    }

}
