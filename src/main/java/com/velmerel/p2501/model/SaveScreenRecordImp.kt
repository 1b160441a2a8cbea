/*
 * Sends the string map to the service's saveScreenRecords call through the activity's subscribe
 * method and passes the result or error to the listener given on each call.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager

import io.reactivex.functions.Consumer

/**
 * @desc  保存屏幕记录
 */
class SaveScreenRecordImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: Map<String, String>
) : SaveScreenRecordModel {

    /**
     * When the activity is null, nothing is sent and no listener method is called.
     */
    override fun saveScreenRecord(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.saveScreenRecords(request), Consumer {
            onFinishListener.onComplete(it)
        }, Consumer {
            onFinishListener.onFailed(it)
        })
    }
}
