/*
 * Requests one page of an auction's bidding records through the shared service, building the call
 * from the request's id, timestamp, page number, page size and auction id, and reports the
 * response or error to the caller's listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.service.vo.BiddingsRecordRequest

class BiddingRecordsImp(val activity: BasePresenterActivity<*,*>?, val request: BiddingsRecordRequest) : BiddingRecordsModel{
    override fun biddingRecords(onFinishListener: OnFinishListener) {
        // If activity is null, the safe call skips the whole expression, so no request is made and
        // the listener hears nothing.
        activity?.subscribe<BiddingRecordResponse>(
            ServiceManager.instance.service.biddingRecords(request.requestId, request.timestamp, request.pageNumber,request.pageSize,request.auctionId),
            { onFinishListener.onComplete(it) }
        ) { t: Throwable -> onFinishListener.onFailed(t) }
    }
}
