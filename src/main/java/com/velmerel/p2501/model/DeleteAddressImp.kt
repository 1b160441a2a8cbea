/*
 * Sends an address deletion through the shared service and hands the response or the error to an
 * OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.DeleteAddressRequest
import com.velmerel.p2501.service.vo.DeleteAddressResponse
import io.reactivex.functions.Consumer

class DeleteAddressImp(private val activity: BasePresenterActivity<*,*>?, private val request:
DeleteAddressRequest) : DeleteAddressModel {
    override fun deleteAddress(onFinishListener: OnFinishListener) {
        // With a null activity nothing is sent and the listener never hears back; otherwise the
        // fixed request's requestId, timestamp and addrId go out on every call.
        activity?.subscribe(ServiceManager.instance.service
                .deleteAddess(request.requestId, request.timestamp, request.addrId),
                Consumer<DeleteAddressResponse> { t -> onFinishListener.onComplete(t) },
                Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
