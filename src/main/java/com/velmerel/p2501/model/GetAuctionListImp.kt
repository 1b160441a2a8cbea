/*
 * Fetches the goods list with the same request map for a fragment or an activity, whichever the
 * constructor supplied, through that host's subscribe helper. Results go to the listener's
 * onComplete and errors to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import io.reactivex.functions.Consumer

class GetAuctionListImp : GetAuctionListModel {
    private var fragment: BasePresenterFragment<*, *>? = null
    private var activity: BasePresenterActivity<*, *>? = null
    /**
     * Assigned by both constructors, so it is always set before getAuctionList runs.
     */
    private var request:Map<String,String>

    constructor(
        fragment: BasePresenterFragment<*, *>?,
        request: Map<String, String>
    ) {
        this.fragment = fragment
        this.request = request
    }

    constructor(
        activity: BasePresenterActivity<*, *>?,
        request: Map<String, String>
    ) {
        this.activity = activity
        this.request = request
    }


    override fun getAuctionList(onFinishListener: OnFinishListener) {
        // The fragment is tried first; if both hosts are null, nothing subscribes and the listener
        // is never called.
        if (fragment != null){
            if (fragment != null) {
            // The !! is needed because mutable properties are not smart-cast.
            fragment!!.subscribe(
                ServiceManager.instance.service.getGoodsList(request),
                Consumer { onFinishListener.onComplete(it) },
                Consumer { onFinishListener.onFailed(it) }
            )
            }
        }else {
            if (activity != null){
                activity!!.subscribe(
                    ServiceManager.instance.service.getGoodsList(request),
                    Consumer { onFinishListener.onComplete(it) },
                    Consumer { onFinishListener.onFailed(it) }
                )
            }
        }
    }

}
