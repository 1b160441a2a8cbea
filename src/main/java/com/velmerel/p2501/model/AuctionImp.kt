/*
 * Fetches auction data through the shared service and reports each result to an OnFinishListener,
 * using the host activity or fragment's subscribe. Each constructor stores one host and one
 * request object, and each method reads exactly one of those fields. The chosen constructor
 * therefore decides which method may be called: auctionAll needs the AuctionAllRequest form,
 * auction needs the fragment form, guessYouLike needs the activity AuctionRequest form, and
 * auctionsGoods needs the map form. Calling any other method reads an unset lateinit field and
 * throws UninitializedPropertyAccessException, unless its host is null, in which case nothing is
 * sent.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AuctionAllRequest
import com.velmerel.p2501.service.vo.AuctionRequest

import io.reactivex.functions.Consumer

class AuctionImp : AuctionModel {
    /**
     * Set only by the activity AuctionRequest constructor and read only by guessYouLike.
     */
    private lateinit var request: AuctionRequest
    /**
     * Set only by the fragment constructor and read only by auction.
     */
    private lateinit var auctionRequest: AuctionRequest
    private lateinit var auctionAllRequest: AuctionAllRequest
    private lateinit var auctionGoodsRequest : Map<String, String>
    /**
     * At most one host is set per instance. With a null host, the safe call skips building the
     * service call entirely, and the listener is never notified.
     */
    private var activity: BasePresenterActivity<*, *>? = null;
    private var fragment: BasePresenterFragment<*, *>? = null;

    constructor(fragment: BasePresenterFragment<*, *>?, request: AuctionRequest) {
        this.fragment = fragment
        this.auctionRequest = request
    }

    constructor(activity: BasePresenterActivity<*, *>?, request: AuctionRequest) {
        this.activity = activity
        this.request = request
    }

    constructor(activity: BasePresenterActivity<*, *>?, auctionAllRequest: AuctionAllRequest) {
        this.activity = activity
        this.auctionAllRequest = auctionAllRequest
    }

    /**
     * The map is passed as-is to service.auctionsGoods.
     */
    constructor(activity: BasePresenterActivity<*, *>?, auctionGoodsRequest: Map<String, String>)
    {
        this.activity = activity
        this.auctionGoodsRequest = auctionGoodsRequest
    }

    /**
     * Passes all fifteen AuctionAllRequest fields positionally, so their order must match the
     * parameters of service.auctionsAll. Success goes to onComplete and errors go to onFailed.
     */
    override fun auctionAll(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.auctionsAll(this.auctionAllRequest.requestId,
                        this.auctionAllRequest.timestamp,
                        this.auctionAllRequest.pageNumber,
                        this.auctionAllRequest.pageSize,
                        this.auctionAllRequest.orderBy,
                        this.auctionAllRequest.orderMode,
                        this.auctionAllRequest.cateId,
                        this.auctionAllRequest.sellerId,
                        this.auctionAllRequest.keyword,
                        this.auctionAllRequest.currentPriceMin,
                        this.auctionAllRequest.currentPriceMax,
                        this.auctionAllRequest.buyoutPriceMin,
                        this.auctionAllRequest.buyoutPriceMax,
                        this.auctionAllRequest.auctionId,
                        this.auctionAllRequest.sellerName),
                Consumer { t -> onFinishListener.onComplete(t)
                },
                Consumer { t -> onFinishListener.onFailed(t) }
        )
    }

    /**
     * Only the fragment host is used here, so an activity-built instance never issues this
     * request.
     */
    override fun auction(onFinishListener: OnFinishListener) {
        fragment?.subscribe(
                ServiceManager.instance.service.auctions(this.auctionRequest.requestId,
                        this.auctionRequest.timestamp,
                        this.auctionRequest.pageNumber,
                        this.auctionRequest.pageSize),
                Consumer { t -> onFinishListener.onComplete(t) },
                Consumer { t -> onFinishListener.onFailed(t) })
    }

    /**
     * Hits the same service.auctions endpoint as auction, but through the activity host and the
     * request field.
     */
    override fun guessYouLike(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.auctions(this.request.requestId,
                        this.request.timestamp,
                        this.request.pageNumber,
                        this.request.pageSize),
                Consumer { t -> onFinishListener.onComplete(t)
                },
                Consumer { t -> onFinishListener.onFailed(t) }
        )
    }

    override fun auctionsGoods(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.auctionsGoods(this.auctionGoodsRequest),
            Consumer { t -> onFinishListener.onComplete(t)
            },
            Consumer { t -> onFinishListener.onFailed(t) }
        )
    }
}
