/*
 * Turns each release-screen action into one request and reports the outcome to the view the
 * presenter is attached to. Every public method follows the same sequence. It checks the view
 * obtained through getWrView() and shows the progress indicator. It then hands the request to a
 * model object built with the activity, or, for bind, subscribes to a service call through the
 * activity. Each callback hides the progress indicator before forwarding the result to success or
 * the error to failed. Four methods first flatten their request into a string map with
 * MapUtils.objToMap, and the only state read is the view held by the BasePresenter superclass,
 * fetched again at each step.
 */
package com.velmerel.p2501.release

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.model.AddPostImp
import com.velmerel.p2501.model.AuctionImp
import com.velmerel.p2501.model.CacheItemImp
import com.velmerel.p2501.model.CategoryImp
import com.velmerel.p2501.model.CreateGoodsImp
import com.velmerel.p2501.model.CreateTreasureImp
import com.velmerel.p2501.model.GetOnePostImp
import com.velmerel.p2501.model.GetThemeListImp
import com.velmerel.p2501.model.GetVerifyDataImp
import com.velmerel.p2501.model.GroupCaseImp
import com.velmerel.p2501.model.PostsToTreasureImp
import com.velmerel.p2501.model.SearchAllImp
import com.velmerel.p2501.model.TreasureToAuctionImp
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddPostRequest
import com.velmerel.p2501.service.vo.AuctionGoodsRequest
import com.velmerel.p2501.service.vo.CacheItemsRequest
import com.velmerel.p2501.service.vo.CatesRequest
import com.velmerel.p2501.service.vo.CreateGoodsRequest
import com.velmerel.p2501.service.vo.CreateTreasureRequest
import com.velmerel.p2501.service.vo.FromPostsRequest
import com.velmerel.p2501.service.vo.GetNfcResponse
import com.velmerel.p2501.service.vo.GetOnePostRequest
import com.velmerel.p2501.service.vo.GetThemeListRequest
import com.velmerel.p2501.service.vo.GetVerifiesRequest
import com.velmerel.p2501.service.vo.GroupCaseRequest
import com.velmerel.p2501.service.vo.PostVerifiesRequest
import com.velmerel.p2501.service.vo.SearchAllRequest
import com.velmerel.p2501.utils.MapUtils

import io.reactivex.functions.Consumer

/**
 * Generic over the view type T so one presenter class can serve any BaseView. Every method returns
 * Unit and reports its outcome only through success(response) or failed(throwable). The response
 * is typed Any?, so the receiving view must cast it to whatever its request produces.
 */
class ReleasePresenter<T : BaseView> : BasePresenter<T>() {
    /**
     * 获取分类列表
     */
    fun getCategory(request: CatesRequest, activity: BasePresenterActivity<*, *>) {
        // A null reference from getWrView() is treated as a hard error and throws
        // NullPointerException. A reference whose view is null is handled by the next check
        // instead, and neither case shows the progress indicator.
        if (getWrView() == null) throw NullPointerException()
        // Returning here means no request is sent and neither success nor failed is ever called,
        // so callers get no notification when the view is already gone.
        if (getWrView()!!.get() == null) return

        // Shown before the request starts, so it is up before any callback can hide it. The elvis
        // throw fires if getWrView() or its view is null at this point.
        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // The activity and the request go to the model object together. The anonymous
        // OnFinishListener calls getWrView() again when the result arrives rather than reusing the
        // view checked above.
        CategoryImp(activity, request).getCategory(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                // Progress is hidden before success is called, so a view that navigates away or
                // opens a dialog in success does not leave the indicator running. If the view has
                // been cleared by the time the callback runs, this line throws
                // NullPointerException and success is not reached.
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                // The response is forwarded untouched, null included, so the view must cast and
                // interpret it.
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            // Errors take the same route as results: progress is hidden first, then the throwable
            // goes to failed without wrapping or logging.
            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 获取话题列表
     */
    fun getThemeList(request: GetThemeListRequest, activity: BasePresenterActivity<*, *>) {
        // Same view checks as getCategory: throws if getWrView() is null and returns silently if
        // its view is null.
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // GetThemeListImp receives the request object as is, with no map conversion, unlike
        // releaseTreasure.
        GetThemeListImp(activity, request).getThemeList(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 获取分组列表
     */
    fun getGroupCaseList(request: GroupCaseRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // Same progress, success and failed flow; only the model class and its entry method
        // differ.
        GroupCaseImp(activity, request).getGroupCaseList(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 批量缓存
     */
    fun cacheItems(request: CacheItemsRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // The whole CacheItemsRequest goes to CacheItemImp in one call, with one listener for the
        // outcome.
        CacheItemImp(activity, request).cacheItem(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 发布的帖子转成宝贝
     */
    fun postToTreasure(request: FromPostsRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // PostsToTreasureImp takes the FromPostsRequest unchanged, and its response reaches
        // success as Any?.
        PostsToTreasureImp(activity, request).postsToTreasure(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 发布宝贝
     */
    fun releaseTreasure(request: CreateTreasureRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // CreateTreasureImp is built from a Map<String, String> rather than the request object, so
        // the request is flattened first. This runs after the progress indicator is shown, so if
        // objToMap throws, the indicator stays visible and no callback fires.
        val auctions: Map<String, String> = MapUtils.objToMap(request)
        CreateTreasureImp(activity, auctions).createTreasure(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 发帖
     */
    fun addPost(request: AddPostRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // addPost and modifyPost build the same AddPostImp from the same AddPostRequest type and
        // differ only in the method invoked on it.
        AddPostImp(activity, request).addPost(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 更新帖子
     */
    fun modifyPost(request: AddPostRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // The presenter itself does not tell an update apart from a new post. Anything that
        // separates them has to travel inside the AddPostRequest or be decided by AddPostImp.
        AddPostImp(activity, request).modifyPost(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 根据货品创建拍品
     */
    fun auctionGoods(request: AuctionGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // Flattened with objToMap as in releaseTreasure, since AuctionImp is constructed from a
        // string map.
        val auctions: Map<String, String> = MapUtils.objToMap(request)
        AuctionImp(activity, auctions).auctionsGoods(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 宝贝转成拍品
     */
    fun treasureToAuction(request: AuctionGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()
        val auctions: Map<String, String> = MapUtils.objToMap(request)
        // Takes the same AuctionGoodsRequest type as auctionGoods and flattens it the same way.
        // The only difference is that the map goes to TreasureToAuctionImp instead of AuctionImp.
        TreasureToAuctionImp(activity, auctions).treasureToAuction(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 全部搜索
     */
    fun searchAll(request: SearchAllRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // SearchAllImp receives the request object directly, without conversion.
        SearchAllImp(activity, request).searchAll(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 获取认证信息
     */
    fun getVerifyData(request: GetVerifiesRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // getVerifyData and postVerifyData both construct GetVerifyDataImp, but with different
        // request types.
        GetVerifyDataImp(activity, request).getVerifyData(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 提交认证信息
     */
    fun postVerifyData(request: PostVerifiesRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return

        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // Submits through postVerifyData on GetVerifyDataImp, built here from a
        // PostVerifiesRequest instead of the GetVerifiesRequest used for reading.
        GetVerifyDataImp(activity, request).postVerifyData(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * 创建货品
     */
    fun createGoods(request: CreateGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return
        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()
        // CreateGoodsImp, like CreateTreasureImp, AuctionImp and TreasureToAuctionImp, consumes
        // the flattened map, not the request object.
        val auctions: Map<String, String> = MapUtils.objToMap(request)
        CreateGoodsImp(activity, auctions).createGoods(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }

    /**
     * nfc 绑定
     */
    fun bind(identifyId: String, postId: String, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return
        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()

        // No model object is used here. The presenter calls ServiceManager.instance.service.bind
        // with the two ids and lets the activity subscribe to the result, passing one Consumer for
        // the value and one for the error.
        activity.subscribe(
            ServiceManager.instance.service.bind(identifyId, postId),
            Consumer { response: GetNfcResponse ->
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                // The Consumer types the value as GetNfcResponse, but it reaches the view through
                // success just like the untyped responses in the listener-based methods.
                getWrView()?.get()?.success(response) ?: throw NullPointerException()

            }, Consumer { throwable: Throwable ->
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                // Errors from the service call go to failed after progress is hidden, in the same
                // order as every other method.
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            })
    }

    /**
     * 获取帖子详情
     */
    fun getOnePost(request: GetOnePostRequest, activity: BasePresenterActivity<*, *>) {
        if (getWrView() == null) throw NullPointerException()
        if (getWrView()!!.get() == null) return
        getWrView()!!.get()?.showProgressView() ?: throw NullPointerException()
        // GetOnePostImp gets the request unchanged. The checks above follow the same
        // throw-or-return rules as the rest of the class.
        GetOnePostImp(activity, request).getOnePost(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.success(response) ?: throw NullPointerException()
            }

            override fun onFailed(throwable: Throwable) {
                getWrView()?.get()?.hideProgressView() ?: throw NullPointerException()
                getWrView()?.get()?.failed(throwable) ?: throw NullPointerException()
            }
        })
    }
}
