/*
 * Loads a recommendation list in one of two modes chosen by the constructor: a fragment-hosted
 * request that calls getRecommendList with seven arguments, or an activity-hosted circle request
 * that calls an overload adding contentId and postType. Each constructor fills only its own host
 * and request fields, so each instance serves only the matching getter. Both getters hand the
 * listener's onComplete and onFailed to the host's subscribe as consumers.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.RecommendListRequest
import com.velmerel.p2501.service.vo.RecommendListRequestByCircle
import com.velmerel.p2501.service.vo.RecommendListResponse
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle

import io.reactivex.functions.Consumer

class FollowListImp : FollowListModel {
    /**
     * Set only by the fragment constructor and left uninitialized when the activity constructor is
     * used.
     */
    private lateinit var recommendListRequest: RecommendListRequest
    private var fragment: BasePresenterFragment<*, *>? = null
    /**
     * Set only by the activity constructor and never initialized by the fragment constructor.
     */
    private lateinit var recommendListRequestByCircle: RecommendListRequestByCircle
    private var activity: BasePresenterActivity<*, *>? = null

    constructor(
        fragment: BasePresenterFragment<*, *>?,
        recommendListRequest: RecommendListRequest
    ) {
        this.fragment = fragment
        this.recommendListRequest = recommendListRequest
    }

    constructor(
        activity: BasePresenterActivity<*, *>?,
        recommendListRequestByCircle: RecommendListRequestByCircle
    ) {
        this.activity = activity
        this.recommendListRequestByCircle = recommendListRequestByCircle
    }

    /**
     * On an instance built with an activity, fragment is null, so the safe call skips everything,
     * including the read of the uninitialized recommendListRequest, and no callback runs.
     */
    override fun getFollowList(onFinishListener: OnFinishListener) {
        fragment?.subscribe(
            ServiceManager.instance.service.getRecommendList(
                recommendListRequest.requestId,
                recommendListRequest.timestamp,
                recommendListRequest.pageNumber,
                recommendListRequest.pageSize,
                recommendListRequest.orderBy,
                recommendListRequest.orderMode,
                recommendListRequest.viewType
            ),
            Consumer<RecommendListResponse> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

    /**
     * Mirrors getFollowList: on a fragment-built instance activity is null, so
     * recommendListRequestByCircle is never read and nothing is sent.
     */
    override fun getFollowListForActivity(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.getRecommendList(
                recommendListRequestByCircle.requestId,
                recommendListRequestByCircle.timestamp,
                recommendListRequestByCircle.pageNumber,
                recommendListRequestByCircle.pageSize,
                recommendListRequestByCircle.orderBy,
                recommendListRequestByCircle.orderMode,
                recommendListRequestByCircle.contentId,
                recommendListRequestByCircle.viewType,
                recommendListRequestByCircle.postType
            ),
            Consumer<RecommendListResponseByCircle> { t -> onFinishListener.onComplete(t) },
            Consumer<Throwable> { t -> onFinishListener.onFailed(t) })
    }

}
