/*
 * Requests the current user's address list using only the request's id and timestamp, subscribing
 * through the host activity so the listener receives either the response or the error.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetMyAddressRequest
import com.velmerel.p2501.service.vo.GetMyAddressResponse
import io.reactivex.functions.Consumer

class GetMyAddressImp(private val activity: BasePresenterActivity<*, *>?,
                      private val request: GetMyAddressRequest) : GetMyAddressModel {
    override fun getMyAddress(onFinishListener: OnFinishListener) {
        // A null activity means no request is sent and neither listener callback fires.
        activity?.let {
            val observable =
                    ServiceManager.instance.service.getMyAddressList(request.requestId, request.timestamp)
            it.subscribe(observable, Consumer<GetMyAddressResponse> { onFinishListener.onComplete(it) }, Consumer { onFinishListener.onFailed(it) })
        }
    }
}
