/*
 * Sends a background update through the activity's subscribe, built from the request's requestId
 * and timestamp plus an optional multipart file part. An UpdateBackgroundResponse goes to
 * onComplete and an error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UpdateBackgroundRequest
import com.velmerel.p2501.service.vo.UpdateBackgroundResponse
import io.reactivex.functions.Consumer
import okhttp3.MultipartBody

class UpdateBackgroundImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: UpdateBackgroundRequest,
    private val file: MultipartBody.Part?
) : UpdateBackgroundModel {
    override fun updateBackground(onFinishListener: OnFinishListener) {
        // Only requestId and timestamp leave the request object, and a null file is forwarded as
        // it is. A null activity means no call and no callback.
        activity?.subscribe(
            ServiceManager.instance.service.updateBackGround(
                request.requestId,
                request.timestamp,
                file
            ), Consumer<UpdateBackgroundResponse> {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
