/*
 * Reads or submits verification data through the shared service and reports each outcome to an
 * OnFinishListener. The constructor decides which call can work: the GetVerifiesRequest overload
 * supports getVerifyData, and the PostVerifiesRequest overload supports postVerifyData.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetVerifiesRequest
import com.velmerel.p2501.service.vo.GetVerifiesResponse
import com.velmerel.p2501.service.vo.PostVerifiesRequest
import com.velmerel.p2501.service.vo.PostVerifiesResponse

import io.reactivex.functions.Consumer

class GetVerifyDataImp : GetVerifyDataModel{
    /**
     * Only the GetVerifiesRequest constructor sets this. Reading it on an instance built the other
     * way throws UninitializedPropertyAccessException.
     */
    private lateinit var request: GetVerifiesRequest
    /**
     * Only the PostVerifiesRequest constructor sets this, so postVerifyData needs an instance made
     * with that overload.
     */
    private lateinit var postRequest:PostVerifiesRequest
    private var activity: BasePresenterActivity<*, *>? = null


    constructor(activity: BasePresenterActivity<*, *>?, request: GetVerifiesRequest){
        this.activity = activity
        this.request = request
    }

    constructor(activity: BasePresenterActivity<*, *>?,request: PostVerifiesRequest ){
        this.activity = activity
        this.postRequest = request
    }

    override fun postVerifyData(onFinishListener: OnFinishListener) {
        // Sends the form fields in map together with the front and back files in one call. With a
        // null activity the arguments are never evaluated, so postRequest is not read.
        activity?.subscribe(ServiceManager.instance.service.postVerifies(postRequest.map,postRequest.frontFile,postRequest.backFile),
                Consumer<PostVerifiesResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer<Throwable> {
                    onFinishListener.onFailed(it)
                }
        )
    }

    override fun getVerifyData(onFinishListener: OnFinishListener) {
        activity?.subscribe(ServiceManager.instance.service.getVerifies(request.requestId, request.timestamp),
                Consumer<GetVerifiesResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer<Throwable> {
                    onFinishListener.onFailed(it)
                }
        )
    }

}
