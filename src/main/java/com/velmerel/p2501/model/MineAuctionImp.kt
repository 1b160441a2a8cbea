/*
 * Unpacks a MineAuctionRequest into the positional arguments of the service's mine call and runs
 * it through the activity's subscribe, relaying the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.MineAuctionRequest
import io.reactivex.functions.Consumer

class MineAuctionImp(
    val activity: BasePresenterActivity<*,*>?,
    val request: MineAuctionRequest
) : MineAuctionModel {

    override fun mineAuction(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service
                .mine(
                    request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.type,
                    request.status,
                    request.item
                ),
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
