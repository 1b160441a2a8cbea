/*
 * Fetches deposit records for an auction through the shared service and passes the
 * DepositRecordsResponse or the error to an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DepositRecordsRequest
import com.velmerel.p2501.service.vo.DepositRecordsResponse
import io.reactivex.functions.Consumer

/**
 * activity and request are public properties here, so callers can read them back after
 * construction.
 */
class DepositRecordsImp(val activity: BasePresenterActivity<*, *>?,
                        val request: DepositRecordsRequest) : DepositRecordsModel {
    override fun depositRecords(onFinishListener: OnFinishListener) {
        // The service takes auctionId first, then requestId and timestamp; a null activity means
        // no request and no callback.
        activity?.subscribe(ServiceManager.instance.service.depositRecords(
                request.auctionId,request.requestId,request.timestamp),
                Consumer<DepositRecordsResponse> { onFinishListener.onComplete(it) },
                Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
