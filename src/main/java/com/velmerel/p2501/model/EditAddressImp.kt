/*
 * Runs the editAddress service call with the stored request map through the host activity's
 * subscribe, passing the AddAddressResponse to onComplete and any Throwable to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddAddressResponse

import io.reactivex.functions.Consumer

class EditAddressImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : EditAddressModel {
    override fun editAddress(onFinishListener: OnFinishListener) {
        // If activity is null, nothing is sent and the listener never hears back.
        activity?.subscribe(
            ServiceManager.instance.service.editAddress(request),
            Consumer<AddAddressResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
