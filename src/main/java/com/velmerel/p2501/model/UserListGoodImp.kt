/*
 * Unpacks the stored UserListIsGoodRequest into the separate arguments of the service's
 * getUserListIsGood call and subscribes through the activity. The result goes to onComplete and
 * any error to onFailed.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.UserListIsGoodRequest

class UserListGoodImp(private val activity: BasePresenterActivity<*, *>?, private val request: UserListIsGoodRequest) : UserListGoodModel {

    override fun getUserListIsGood(onFinishListener: OnFinishListener) {
        // Nothing runs if activity is null. The fields are passed positionally, so their order
        // must match the service method's parameters.
        activity?.subscribe(ServiceManager.instance.service.getUserListIsGood(request.requestId, request.timestamp, request.pageNumber, request.pageSize, request.orderBy, request.orderMode, request.postId, request.viewType, request.userLevel),
                { mainContent -> onFinishListener.onComplete(mainContent) },
                { throwable -> onFinishListener.onFailed(throwable) })
    }
}
