/*
 * Lets a fragment or an activity run footprint service calls through its own subscribe helper,
 * sending the result to an OnFinishListener's onComplete and any error to onFailed. Each
 * constructor stores one host and its request, so only the matching method acts; the other returns
 * without calling the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.FootPrintRequest
import io.reactivex.functions.Consumer

class FootPrintImp : FootPrintModel {
    private  var fragment: BasePresenterFragment<*, *>? = null
    private  var activity: BasePresenterActivity<*, *>? = null
    /**
     * Set only by the fragment constructor; footprints reads it only once fragment is non-null,
     * and only that constructor can make fragment non-null.
     */
    private lateinit var footPrintRequest: FootPrintRequest;
    private lateinit var addFootPrintRequest: Map<String,String>;


    constructor(
        fragment: BasePresenterFragment<*, *>?,
        footPrintRequest: FootPrintRequest
    ) {
        this.fragment = fragment
        this.footPrintRequest = footPrintRequest
    }

    constructor(
        activity: BasePresenterActivity<*, *>?,
        addFootPrintRequest: Map<String, String>
    ) {
        this.activity = activity
        this.addFootPrintRequest = addFootPrintRequest
    }

    override fun addFootprints(onFinishListener: OnFinishListener) {
        if (activity != null){
            // The !! stays because a mutable property is not smart-cast by the null check above.
            activity!!.subscribe(
                ServiceManager.instance.service.addFootprints(addFootPrintRequest),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }

    override fun footprints(onFinishListener: OnFinishListener) {
        if (fragment != null){
            fragment!!.subscribe(
                ServiceManager.instance.service.footprints(footPrintRequest.requestId,footPrintRequest.timestamp),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
        }
    }
}
