/*
 * Looks up NFC data for the request's identifyId, along with its id and timestamp, and subscribes
 * through the host activity so the listener ends in onComplete or onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetNfcRequest
import com.velmerel.p2501.service.vo.GetNfcResponse
import io.reactivex.functions.Consumer

class GetNfcImp(private val activity: BasePresenterActivity<*, *>?,
                      private val request: GetNfcRequest) : GetNfcModel {
    override fun getNfc(onFinishListener: OnFinishListener) {
        // This is skipped entirely when the activity is null, and the listener is then never
        // called.
        activity?.let {
            val observable =
                    ServiceManager.instance.service.getNfc(request.requestId, request.timestamp, request.identifyId)
            it.subscribe(observable, Consumer<GetNfcResponse> { onFinishListener.onComplete(it) }, Consumer { onFinishListener.onFailed(it) })
        }
    }
}
