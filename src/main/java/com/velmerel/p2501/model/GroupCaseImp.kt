/*
 * Loads a page of group cases and reports the response or the error to an OnFinishListener. Each
 * constructor binds the instance to one host, either an activity or a fragment. getGroupCaseList
 * then issues the request through that host's subscribe.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GroupCaseRequest
import com.velmerel.p2501.service.vo.GroupCaseResponse

import io.reactivex.functions.Consumer

class GroupCaseImp: GroupCaseModel {

    /**
     * This stays null when the fragment constructor is used, and fragment stays null when the
     * activity constructor is used.
     */
    private var activity:BasePresenterActivity<*, *>? = null
    private var fragment: BasePresenterFragment<*, *>? = null
    private val request: GroupCaseRequest

    constructor(fragment: BasePresenterFragment<*, *>?, request: GroupCaseRequest) {
        this.fragment = fragment
        this.request = request
    }

    constructor(activity: BasePresenterActivity<*, *>?, request: GroupCaseRequest) {
        this.activity = activity
        this.request = request
    }

    override fun getGroupCaseList(onFinishListener: OnFinishListener) {
        // The activity is used when it is set. The elvis branch sends the same call through the
        // fragment when activity is null. If both are null, no request is made and the listener is
        // never called.
        activity?.let {
            activity?.subscribe(
                ServiceManager.instance.service.getGroupCaseList(
                    request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.requestType
                ),
                Consumer<GroupCaseResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer<Throwable> {
                    onFinishListener.onFailed(it)
                }
            )
        }?: run {
            // This builds the request from the same five fields as the activity branch, so any
            // change to the call must be made in both places.
            fragment?.subscribe(
                ServiceManager.instance.service.getGroupCaseList(
                    request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.requestType
                ),
                Consumer<GroupCaseResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer<Throwable> {
                    onFinishListener.onFailed(it)
                }
            )
        }
    }
}
