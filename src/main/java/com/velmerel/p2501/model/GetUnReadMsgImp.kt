/*
 * Asks the service for the unread message count of one message sort and passes the response or the
 * error to an OnFinishListener, with the host activity running the subscription.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UnReadMsgNumRequest
import com.velmerel.p2501.service.vo.UnReadMsgNumResponse

import io.reactivex.functions.Consumer

class GetUnReadMsgImp(private val activity: BasePresenterActivity<*,*>?,private val request : UnReadMsgNumRequest) : GetUnReadMsgModel{

    override fun getUnUsedMsg(onFinishListener: OnFinishListener) {
        // Only requestId, timestamp and msgSort are sent. A null activity means no call and no
        // callback.
        activity?.subscribe(ServiceManager.instance.service.getUnReadMsgNum(request.requestId, request.timestamp,request.msgSort)
            ,Consumer<UnReadMsgNumResponse> {
                onFinishListener.onComplete(it)
            },
            Consumer<Throwable> {
                onFinishListener.onFailed(it)
            }
        )
    }
}
