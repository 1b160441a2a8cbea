/*
 * Sends an avatar update through the activity's subscribe, built from the request's requestId and
 * timestamp plus an optional multipart file part. An UpdateAvatarResponse goes to onComplete and
 * an error goes to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UpdateAvatarRequest
import com.velmerel.p2501.service.vo.UpdateAvatarResponse
import io.reactivex.functions.Consumer
import okhttp3.MultipartBody

class UpdateAvatarInfoImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: UpdateAvatarRequest,
    private val file: MultipartBody.Part?
) : UpdateAvatarInfoModel {
    override fun updateAvatarInfo(onFinishListener: OnFinishListener) {
        // Only requestId and timestamp are read from the request, and a null file is passed to
        // updateAvatar as it is. A null activity skips everything.
        activity?.subscribe(
            ServiceManager.instance.service.updateAvatar(
                request.requestId,
                request.timestamp,
                file
            ), Consumer<UpdateAvatarResponse> {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
