/*
 * Loads a page of the follow list for the request's user, passing id, timestamp, page number, page
 * size and user id to the service, and lets the host activity's subscribe pass the outcome to the
 * listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetMyFansListResponse
import com.velmerel.p2501.service.vo.GetMyFollowsListRequest
import io.reactivex.functions.Consumer

class GetMyFollowListImp(private val activity: BasePresenterActivity<*, *>?,
                       private val request: GetMyFollowsListRequest) : GetMyFollowListModel {
    override fun getMyFollowList(onFinishListener: OnFinishListener) {
        activity?.let {
            val observable =
                    ServiceManager.instance.service.getmyfollowsList(request.requestId, request.timestamp, request.pageNumber,
                            request.pageSize, request.userId)
            // Success hands the parsed response to onComplete, and any error goes to onFailed.
            it.subscribe(observable, Consumer<GetMyFansListResponse> { onFinishListener.onComplete(it) }, Consumer { onFinishListener.onFailed(it) })
        }
    }
}
