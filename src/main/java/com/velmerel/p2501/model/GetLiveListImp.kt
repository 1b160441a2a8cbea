/*
 * Fetches a page of live listings with either a fragment or an activity as host, and each
 * secondary constructor sets exactly one host plus the request. The call carries the request's id,
 * timestamp, page number and page size, and the host's subscribe routes the result to the
 * listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.LiveListRequest
import com.velmerel.p2501.service.vo.LiveListResponse
import io.reactivex.functions.Consumer

class GetLiveListImp() : GetLiveListModel {
    /**
     * Only the two-argument constructors set this; after the no-argument constructor both hosts
     * stay null, so getLiveList does nothing and never reads it.
     */
    private lateinit var request: LiveListRequest
    private var fragment: BasePresenterFragment<*, *>? = null
    private var activity: BasePresenterActivity<*, *>? = null

    constructor(fragment: BasePresenterFragment<*, *>?, request: LiveListRequest) : this() {
        this.fragment = fragment
        this.request = request
    }


    constructor(activity: BasePresenterActivity<*, *>?, request: LiveListRequest) : this() {
        this.activity = activity
        this.request = request
    }

    override fun getLiveList(onFinishListener: OnFinishListener) {
        // A non-null fragment wins, and the activity is used only when no fragment was given.
        if (fragment == null) {
            activity?.let {
                val observable =
                        ServiceManager.instance.service.getLiveList(request.requestId,
                                request.timestamp, request.pageNumber, request.pageSize)
                it.subscribe(observable, Consumer<LiveListResponse> { onFinishListener.onComplete(it) },
                        Consumer { onFinishListener.onFailed(it) })
            }
        } else {
            fragment?.let {
                val observable =   ServiceManager.instance.service.getLiveList(request.requestId,
                        request.timestamp, request.pageNumber, request.pageSize)
                it.subscribe(observable, Consumer<LiveListResponse> { onFinishListener.onComplete(it) },
                        Consumer { onFinishListener.onFailed(it) })
            }
        }
    }
}
