/*
 * Loads one page of either recommendations or posts from the shared service and passes success or
 * failure to a listener. Which request an instance holds depends on the constructor used. Each
 * constructor fills only its own lateinit field, so only the method that matches that constructor
 * may be called on the instance.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetPostListRequest
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.service.vo.RecommendListRequest
import com.velmerel.p2501.service.vo.RecommendListResponse
import io.reactivex.functions.Consumer

class RecommendListImp : RecommendListModel {

    private var activity: BasePresenterActivity<*,*>?
    private lateinit var request: RecommendListRequest
    private lateinit var getPostListRequest: GetPostListRequest

    constructor(activity: BasePresenterActivity<*,*>?, request: RecommendListRequest) {
        this.activity = activity
        this.request = request
    }

    constructor(activity: BasePresenterActivity<*,*>?, request: GetPostListRequest) {
        this.activity = activity
        this.getPostListRequest = request
    }

    override fun getRecommendList(onFinishListener: OnFinishListener) {

        // The request is unpacked into positional arguments, and their order must match the
        // service method's parameters.
        activity?.subscribe(
            ServiceManager.instance.service.getRecommendList(request.requestId, request.timestamp, request.pageNumber, request.pageSize, request.orderBy, request.orderMode, request.viewType),
            Consumer<RecommendListResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

    override fun getPostList(onFinishListener: OnFinishListener) {

        // Same as getRecommendList, but postType and contentId follow viewType.
        activity?.subscribe(
            ServiceManager.instance.service.getPostList(getPostListRequest.requestId, getPostListRequest.timestamp, getPostListRequest.pageNumber, getPostListRequest.pageSize, getPostListRequest.orderBy, getPostListRequest.orderMode, getPostListRequest.viewType, getPostListRequest.postType, getPostListRequest.contentId),
            Consumer<GetPostListResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }
}
