/*
 * Loads the category list with the request's id and timestamp, subscribing through either an
 * activity or a fragment depending on which constructor built the object.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CatesRequest
import com.velmerel.p2501.service.vo.CatesResponse

class CategoryImp : CategoryModel{
    private var activity : BasePresenterActivity<*,*>? = null
    /**
     * Both constructors set this field, so it is always initialised even though it has no default
     * value.
     */
    private var request : CatesRequest
    private var fragment : BasePresenterFragment<*,*>? = null
    constructor(fragment: BasePresenterFragment<*, *>?, request: CatesRequest){
        this.fragment = fragment
        this.request = request
    }
    constructor(activity: BasePresenterActivity<*, *>?, request: CatesRequest){
        this.activity = activity
        this.request = request
    }
    override fun getCategory(onFinishListener: OnFinishListener) {
        // The activity takes priority, and the fragment is used only when the activity is null; if
        // both are null, no request is sent and the listener is never called.
        if(activity != null){
            activity?.subscribe<CatesResponse>(
                ServiceManager.instance.service.cates(request.requestId,request.timestamp),
                { onFinishListener.onComplete(it) }
            ) { t: Throwable -> onFinishListener.onFailed(t) }
        }else if (fragment != null){
            fragment?.subscribe<CatesResponse>(
                ServiceManager.instance.service.cates(request.requestId,request.timestamp),
                { onFinishListener.onComplete(it) }
            ) { t: Throwable -> onFinishListener.onFailed(t) }
        }
    }
}
