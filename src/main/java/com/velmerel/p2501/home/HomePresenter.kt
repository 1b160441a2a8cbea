/*
 * Sends UI requests for feeds, follows, likes, comments, searches, group cases, auctions,
 * collections, messages and live lists from an activity or fragment to a model class per call,
 * then hands each outcome back to the attached view. Nearly every method runs the same steps. It
 * checks that the view reference still resolves, raises the progress indicator, builds a model
 * object from the host screen and the request, and starts that model's call with an
 * OnFinishListener. On completion the listener lowers the indicator and passes the response to
 * success. On failure it lowers the indicator and passes the throwable to failed. Some requests
 * are first turned into a map by MapUtils.objToMap, rongToken calls the service layer directly,
 * and four methods either skip the progress step or reverse its order.
 */
package com.velmerel.p2501.home

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.model.AddPostCommentImp
import com.velmerel.p2501.model.AuctionImp
import com.velmerel.p2501.model.BannerImp
import com.velmerel.p2501.model.CategoryImp
import com.velmerel.p2501.model.ChangeGroupForUserImp
import com.velmerel.p2501.model.CollectGoodsImp
import com.velmerel.p2501.model.CommentListImp
import com.velmerel.p2501.model.DeleteSearchImp
import com.velmerel.p2501.model.FollowListImp
import com.velmerel.p2501.model.FollowUserImp
import com.velmerel.p2501.model.FootPrintImp
import com.velmerel.p2501.model.GetAllRecordImp
import com.velmerel.p2501.model.GetAuctionListImp
import com.velmerel.p2501.model.GetGroupMasterCaseImp
import com.velmerel.p2501.model.GetLiveListImp
import com.velmerel.p2501.model.GetMyFollowListImp
import com.velmerel.p2501.model.GetNfcImp
import com.velmerel.p2501.model.GetOneGroupCaseImp
import com.velmerel.p2501.model.GetOnePostImp
import com.velmerel.p2501.model.GetOneSocialImp
import com.velmerel.p2501.model.GetOneThemeImp
import com.velmerel.p2501.model.GetUnReadMsgImp
import com.velmerel.p2501.model.GetUserCareerImp
import com.velmerel.p2501.model.GetUserMsgImp
import com.velmerel.p2501.model.GroupCaseImp
import com.velmerel.p2501.model.LikeImp
import com.velmerel.p2501.model.ModifyPostImp
import com.velmerel.p2501.model.RecommendListImp
import com.velmerel.p2501.model.SearchAllImp
import com.velmerel.p2501.model.SearchHistoryImp
import com.velmerel.p2501.model.UserListGoodImp
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddPostCommentRequest
import com.velmerel.p2501.service.vo.AuctionAllRequest
import com.velmerel.p2501.service.vo.AuctionRequest
import com.velmerel.p2501.service.vo.BannerRequest
import com.velmerel.p2501.service.vo.CatesRequest
import com.velmerel.p2501.service.vo.ChangeGroupForUserRequest
import com.velmerel.p2501.service.vo.CollectGoodsRequest
import com.velmerel.p2501.service.vo.CommentListRequest
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.FootPrintRequest
import com.velmerel.p2501.service.vo.GetAllRecordRequest
import com.velmerel.p2501.service.vo.GetGoodsRequest
import com.velmerel.p2501.service.vo.GetGroupMasterRequest
import com.velmerel.p2501.service.vo.GetMyFollowsListRequest
import com.velmerel.p2501.service.vo.GetNfcRequest
import com.velmerel.p2501.service.vo.GetOneGroupCaseRequest
import com.velmerel.p2501.service.vo.GetOnePostRequest
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetOneThemeRequest
import com.velmerel.p2501.service.vo.GetPostListRequest
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GroupCaseRequest
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.LiveListRequest
import com.velmerel.p2501.service.vo.ModifyPostRequest
import com.velmerel.p2501.service.vo.RecommendListRequest
import com.velmerel.p2501.service.vo.RecommendListRequestByCircle
import com.velmerel.p2501.service.vo.RongTokenResponse
import com.velmerel.p2501.service.vo.SearchAllRequest
import com.velmerel.p2501.service.vo.UnReadMsgNumRequest
import com.velmerel.p2501.service.vo.UserListIsGoodRequest
import com.velmerel.p2501.utils.MapUtils

/**
 * The presenter accepts any BaseView subtype; the bound itself is nullable. It declares no fields
 * of its own and relies on wrView from BasePresenter, whose get() can return null, so each entry
 * point tests that value before doing anything. Responses go to the view as the untyped value the
 * listener received, with no conversion in this class.
 */
class HomePresenter<T : BaseView?> : BasePresenter<T>() {
    /**
     * Loads the recommendation feed for an activity host, passing the RecommendListRequest to
     * RecommendListImp without changing it. If the view reference is null when this is called,
     * nothing is shown and no request starts.
     */
    fun getRecommendList(request: RecommendListRequest, activity: BasePresenterActivity<*, *>) {
        // The whole body sits inside this test, so a missing view means neither the progress
        // indicator nor the model call happens. The test runs once, at call time, and is not
        // repeated when the result arrives.
        if (wrView!!.get() != null) {
            // The indicator is raised before the model is built, so it covers the entire call.
            // Each callback below lowers it before reporting.
            wrView!!.get()!!.showProgressView()
            // The listener is an anonymous object that captures this presenter. It reads wrView
            // again when the result comes back instead of keeping the view seen at call time.
            RecommendListImp(activity, request).getRecommendList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    // The indicator is hidden before success is called, so it is already dismissed
                    // when the view handles the result. getLiveList at the end of the class uses
                    // the opposite order.
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                // Failures follow the same two steps. The throwable is passed through unchanged,
                // so the view decides how to present it.
                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Fragment overload. It builds FollowListImp from the fragment and a RecommendListRequest and
     * calls getFollowList. The compiler picks this version or the activity version below from the
     * static types of the arguments.
     */
    fun getFollowList(request: RecommendListRequest, fragment: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            FollowListImp(fragment, request).getFollowList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Activity overload. It takes a RecommendListRequestByCircle instead and calls
     * getFollowListForActivity, so one model class serves both hosts through different methods and
     * different request types.
     */
    fun getFollowList(request: RecommendListRequestByCircle, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            FollowListImp(activity, request).getFollowListForActivity(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Follow action. The request is not handed over as an object. It is first converted to a map,
     * and FollowUserImp is built from that map.
     */
    fun follow(request: FollowRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // FollowUserImp receives only the map produced here, so FollowRequest fields reach the
            // model only as entries of this map.
            val params = MapUtils.objToMap(request)
            FollowUserImp(activity, params).follow(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Like action. It uses the same map-based path as follow, handled by LikeImp.like.
     */
    fun like(request: LikeRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // As in follow, LikeImp is given the map produced by objToMap rather than the
            // LikeRequest object.
            val params = MapUtils.objToMap(request)
            LikeImp(activity, params).like(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Group case list. The parameter is named activity, but its type is BasePresenterFragment, so
     * only fragment hosts can call this method.
     */
    fun getGroupCaseList(request: GroupCaseRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GroupCaseImp(activity, request).getGroupCaseList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Fetches all records through GetAllRecordImp, passing the request object as given.
     */
    fun getAllRecord(request: GetAllRecordRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetAllRecordImp(activity, request).getAllRecord(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Search history also takes a GetAllRecordRequest but goes through SearchHistoryImp. One
     * request type therefore feeds two different model classes, this one and getAllRecord.
     */
    fun getSearchHistory(request: GetAllRecordRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            SearchHistoryImp(activity, request).getSearchHistory(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Full search. The SearchAllRequest goes to SearchAllImp.searchAll without changes.
     */
    fun searchAll(request: SearchAllRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            SearchAllImp(activity, request).searchAll(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Loads one post through GetOnePostImp.getOnePost, passing the request object directly.
     */
    fun getOnePost(request: GetOnePostRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetOnePostImp(activity, request).getOnePost(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Calls UserListGoodImp.getUserListIsGood with the request unchanged. The presenter method
     * keeps the model method's name.
     */
    fun getUserListIsGood(request: UserListIsGoodRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            UserListGoodImp(activity, request).getUserListIsGood(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Comment list. The CommentListRequest goes directly to CommentListImp.getPostCommentList.
     */
    fun getPostCommentList(request: CommentListRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            CommentListImp(activity, request).getPostCommentList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The method is named after its model class. It turns AddPostCommentRequest into a map with
     * objToMap before building AddPostCommentImp, as follow and like do.
     */
    fun addPostCommentImp(request: AddPostCommentRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            AddPostCommentImp(activity, params).addPostComment(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Loads one group case through GetOneGroupCaseImp, passing the request object as is.
     */
    fun getOneGroupCase(request: GetOneGroupCaseRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetOneGroupCaseImp(activity, request).getOneGroupCase(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * GetGroupMasterRequest goes unchanged to GetGroupMasterCaseImp.getGroupMaster. The model
     * class name adds "Case" compared with the request name.
     */
    fun getGroupMaster(request: GetGroupMasterRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetGroupMasterCaseImp(activity, request).getGroupMaster(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Banner load for a fragment host. No showProgressView call comes before the request, but both
     * callbacks still call hideProgressView. The view therefore receives a hide with no matching
     * show from this call.
     */
    fun getBanner(request: BannerRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            // Only the null test comes before this line, so the model is built and started right
            // away once the view resolves.
            BannerImp(activity, request).banner(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Category load has the same shape as getBanner. No indicator is raised, but one is still
     * hidden on completion or failure.
     */
    fun getCategory(request: CatesRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            // CatesRequest goes to CategoryImp unchanged. Its callbacks are identical to those in
            // getBanner.
            CategoryImp(activity, request).getCategory(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Footprint load follows the getBanner pattern too. The request starts without
     * showProgressView, and the callbacks hide the indicator and then report.
     */
    fun getFootPrint(request: FootPrintRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            FootPrintImp(activity, request).footprints(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Single auction call for a fragment host, through AuctionImp.auction with an AuctionRequest.
     */
    fun auction(request: AuctionRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            AuctionImp(activity, request).auction(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Activity host calling AuctionImp.auctionAll with an AuctionAllRequest. AuctionImp is built
     * from a fragment in auction and from an activity here, with a different request type each
     * time.
     */
    fun auctionAll(request: AuctionAllRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            AuctionImp(activity, request).auctionAll(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Collect goods from a fragment host. The request is turned into a map and passed to
     * CollectGoodsImp.collectGoods.
     */
    fun collects(request: CollectGoodsRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            CollectGoodsImp(activity, params).collectGoods(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Activity overload with the same body. The compiler picks it over the fragment version when
     * the caller passes a BasePresenterActivity.
     */
    fun collects(request: CollectGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            CollectGoodsImp(activity, params).collectGoods(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Takes the same parameter types as the activity overload of collects but calls
     * collectGoodsForActivity instead of collectGoods. Because the signatures match, only the
     * different name allows both methods to exist.
     */
    fun collectsForActivity(
        request: CollectGoodsRequest,
        activity: BasePresenterActivity<*, *>,
    ) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            CollectGoodsImp(activity, params).collectGoodsForActivity(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Sends ChangeGroupForUserRequest as a map to ChangeGroupForUserImp.changeGroupForUser,
     * following the same map-based path as the collect calls.
     */
    fun changeGroupForUser(
        request: ChangeGroupForUserRequest,
        activity: BasePresenterActivity<*, *>,
    ) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            ChangeGroupForUserImp(activity, params).changeGroupForUser(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * GetOneSocialRequest goes unchanged to GetOneSocialImp.getOneSocial.
     */
    fun getOneSocial(request: GetOneSocialRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetOneSocialImp(activity, request).getOneSocial(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The presenter method getUserCareer calls the model method getUserCareerModel on
     * GetUserCareerImp.
     */
    fun getUserCareer(request: GetUserCareerRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetUserCareerImp(activity, request).getUserCareerModel(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The post list reuses RecommendListImp, built here with a GetPostListRequest instead of a
     * RecommendListRequest, and calls its getPostList method.
     */
    fun getPostList(request: GetPostListRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            RecommendListImp(activity, request).getPostList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The presenter name getMessageList maps to GetUserMsgImp.getUserMsg, and the
     * GetUserMsgRequest is passed through unchanged.
     */
    fun getMessageList(request: GetUserMsgRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetUserMsgImp(activity, request).getUserMsg(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * GetMyFollowsListRequest goes unchanged to GetMyFollowListImp.getMyFollowList. This path is
     * separate from both getFollowList overloads, which use FollowListImp.
     */
    fun getMyFollowList(request: GetMyFollowsListRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetMyFollowListImp(activity, request).getMyFollowList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Passes a DeletePostRequest, without converting it to a map, to
     * DeleteSearchImp.deleteSearchHistory.
     */
    fun deleteSearch(request: DeletePostRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            DeleteSearchImp(activity, request).deleteSearchHistory(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Takes a ModifyPostRequest, converts it with objToMap and calls ModifyPostImp.modifyPosts. No
     * separate delete model is involved.
     */
    fun deletePost(request: ModifyPostRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            ModifyPostImp(activity, params).modifyPosts(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * GetOneThemeRequest goes unchanged to GetOneThemeImp.getOneTheme.
     */
    fun getOneTheme(request: GetOneThemeRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetOneThemeImp(activity, request).getOneTheme(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Goods list for a fragment host. The GetGoodsRequest is turned into a map and sent through
     * GetAuctionListImp.getAuctionList, so goods listings use the auction-list model here.
     */
    fun getGoodsList(request: GetGoodsRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            GetAuctionListImp(activity, params).getAuctionList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Activity overload. Its body matches the fragment version except for the host type given to
     * GetAuctionListImp.
     */
    fun getGoodsList(request: GetGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val params = MapUtils.objToMap(request)
            GetAuctionListImp(activity, params).getAuctionList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * GetNfcRequest goes unchanged to GetNfcImp.getNfc.
     */
    fun getNfc(request: GetNfcRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetNfcImp(activity, request).getNfc(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The presenter name getUnusedMsg calls getUnUsedMsg on GetUnReadMsgImp, passing the
     * UnReadMsgNumRequest as is.
     */
    fun getUnusedMsg(request: UnReadMsgNumRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            GetUnReadMsgImp(activity, request).getUnUsedMsg(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Uses no model class. It calls rongToken on ServiceManager.instance.service directly, passing
     * only requestId and timestamp from the UnReadMsgNumRequest. Any other fields of that request
     * are ignored.
     */
    fun rongToken(request: UnReadMsgNumRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // activity.subscribe takes the place of OnFinishListener. It receives the service
            // call, a success lambda and an error lambda. The success lambda declares its
            // parameter as RongTokenResponse rather than Any?, but it forwards that value to
            // success in the same way.
            activity.subscribe(
                ServiceManager.instance.service.rongToken(
                    request.requestId, request.timestamp),
                { response: RongTokenResponse ->
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }, { throwable: Throwable ->
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            )
        }
    }

    /**
     * Live list for a fragment host, built differently from the other methods. The null test wraps
     * only showProgressView, so the request is sent even when the view reference is null at call
     * time.
     */
    fun getLiveList(request: LiveListRequest, activity: BasePresenterFragment<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // Because this line is outside the guard, the model is built and started on every call.
        GetLiveListImp(activity, request).getLiveList(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                // Here success, and failed below, run before hideProgressView. This is the reverse
                // of every other method in the class, so the view handles the result while the
                // indicator is still showing.
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }
}
