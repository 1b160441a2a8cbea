/*
 * Creates or edits a post from one AddPostRequest, with addPost and modifyPost sending the same
 * three parts and returning the same AddPostResponse. Each hands the service call to the
 * activity's subscribe and maps success to onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddPostRequest
import com.velmerel.p2501.service.vo.AddPostResponse
import io.reactivex.functions.Consumer

class AddPostImp(private val activity: BasePresenterActivity<*, *>?, private val request: AddPostRequest) : AddPostModel {
    override fun addPost(onFinishListener: OnFinishListener) {
        // The field map, the video file and the image files are read from the request only when
        // the activity is non-null.
        activity?.subscribe(ServiceManager.instance.service.addPost(request.getMap(), request.videoFile, request.imageFiles), Consumer { t: AddPostResponse ->
            onFinishListener.onComplete(t)
        }, Consumer { throwable ->
            onFinishListener.onFailed(throwable)
        })
    }

    /**
     * This differs from addPost only in the service method called; both read one request, so edits
     * carry the same fields.
     */
    override fun modifyPost(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.modifyPost(request.getMap(), request.videoFile, request.imageFiles), Consumer { t: AddPostResponse ->
            onFinishListener.onComplete(t)
        }, Consumer { throwable ->
            onFinishListener.onFailed(throwable)
        })
    }

}
