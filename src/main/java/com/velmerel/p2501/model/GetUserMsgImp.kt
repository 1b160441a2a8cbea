/*
 * Fetches one page of user messages filtered by msgSort and forwards the response or failure to an
 * OnFinishListener through the host activity's subscribe.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GetUserMsgResponse

import io.reactivex.functions.Consumer

class GetUserMsgImp(private val activity: BasePresenterActivity<*,*>?,private val request : GetUserMsgRequest) : GetUserMsgModel{

    override fun getUserMsg(onFinishListener: OnFinishListener) {
        // Paging comes straight from the request's fixed pageNumber and pageSize, so another page
        // needs a new instance with a new request. A null activity skips both the call and the
        // callback.
        activity?.subscribe(ServiceManager.instance.service.getUserMsg(request.requestId, request.timestamp,request.pageNumber, request.pageSize, request.msgSort)
            ,Consumer<GetUserMsgResponse> {
                onFinishListener.onComplete(it)
            },
            Consumer<Throwable> {
                onFinishListener.onFailed(it)
            }
        )

    }
}
