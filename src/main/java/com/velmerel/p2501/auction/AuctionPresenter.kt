/*
 * Passes auction, seller, evaluation, question, bidding, payment, order and logistics requests
 * from a screen to the network layer and hands each result back to the attached view. Every public
 * method follows one shape: optionally show the view's progress indicator, start one asynchronous
 * call, then in the callback give the response to success or the throwable to failed and hide the
 * indicator. A call takes one of two routes. It either builds a model *Imp object from the host
 * activity and the request (or a map made from it by MapUtils.objToMap) and passes it an
 * OnFinishListener, or it calls ServiceManager.instance.service directly and hands the result to
 * the host's subscribe together with two closure callbacks. The only state the methods share is
 * the inherited view reference wrView, which each callback reads again when it fires.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.model.AuctionDetailImp
import com.velmerel.p2501.model.AuctionImp
import com.velmerel.p2501.model.BiddingImp
import com.velmerel.p2501.model.BiddingRecordsImp
import com.velmerel.p2501.model.CancelOrEndAuctionImp
import com.velmerel.p2501.model.CollectGoodsImp
import com.velmerel.p2501.model.CompaniesImp
import com.velmerel.p2501.model.CreateOrderIdImp
import com.velmerel.p2501.model.DeleteOrderImp
import com.velmerel.p2501.model.DeliverAddressImp
import com.velmerel.p2501.model.DeliveryImp
import com.velmerel.p2501.model.DepositRecordsImp
import com.velmerel.p2501.model.EvaluationImp
import com.velmerel.p2501.model.FollowUserImp
import com.velmerel.p2501.model.FootPrintImp
import com.velmerel.p2501.model.GetAuctionListImp
import com.velmerel.p2501.model.GetLiveListImp
import com.velmerel.p2501.model.GetOneGoodsImp
import com.velmerel.p2501.model.GetOrderInfoImp
import com.velmerel.p2501.model.ModifyStockImp
import com.velmerel.p2501.model.QuestionImp
import com.velmerel.p2501.model.ReceiptImp
import com.velmerel.p2501.model.ReplayQuestionImp
import com.velmerel.p2501.model.SellersImp
import com.velmerel.p2501.model.SubmitEvaluationImp
import com.velmerel.p2501.model.SubmitQuestionImp
import com.velmerel.p2501.model.ThirdPayImp
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddFootPrintsRequest
import com.velmerel.p2501.service.vo.AuctionRequest
import com.velmerel.p2501.service.vo.AuctionsDetailRequest
import com.velmerel.p2501.service.vo.BiddingRequest
import com.velmerel.p2501.service.vo.BiddingsRecordRequest
import com.velmerel.p2501.service.vo.BiddingsRequest
import com.velmerel.p2501.service.vo.CancelOrEndAuctionRequest
import com.velmerel.p2501.service.vo.CollectGoodsRequest
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.CreateOrderIdRequest
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.service.vo.DeliverAddressRequest
import com.velmerel.p2501.service.vo.DeliveryRequest
import com.velmerel.p2501.service.vo.DepositRecordsRequest
import com.velmerel.p2501.service.vo.EvaluationRequest
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.GetGoodsRequest
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOrdersInfoRequest
import com.velmerel.p2501.service.vo.LiveListRequest
import com.velmerel.p2501.service.vo.ModifyStockRequest
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.QuestionRequest
import com.velmerel.p2501.service.vo.ReplayQuestionRequest
import com.velmerel.p2501.service.vo.SellersRequest
import com.velmerel.p2501.service.vo.SubmitEvaluateRequest
import com.velmerel.p2501.service.vo.SubmitQuestionRequest
import com.velmerel.p2501.utils.MapUtils

/**
 * T is bounded by BaseView, so every callback can call showProgressView, hideProgressView, success
 * and failed. Several methods are overloaded on host type: the BasePresenterActivity version
 * usually goes through an *Imp, while the BasePresenterFragment1 version subscribes to the service
 * call on the fragment, so the host type passed in decides which route runs.
 */
class AuctionPresenter<T : BaseView> : BasePresenter<T>() {

    /***
     * 拍品详情
     * @param request
     */
    fun auctionDetail(request: AuctionsDetailRequest, activity: BasePresenterActivity<*, *>) {
        // The whole call, request included, is skipped when the view reference yields nothing, so
        // no network call starts for a missing view. wrView is itself unwrapped with !!, so a
        // presenter whose wrView field is null throws here instead of skipping. The check runs
        // once; the callbacks read wrView again and use !!, so they expect the view to still be
        // present when the result arrives.
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // The activity goes to the Imp together with the request. The Imp lives only for this
            // call, and the anonymous listener is its only way to report back to this presenter.
            AuctionDetailImp(activity, request).auctionDetail(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    // In this first group of methods the indicator is hidden before success is
                    // delivered, so the view's success handler already sees it gone. From
                    // addFootPrint onward the order is reversed.
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                // Failure keeps the same hide-then-report order, so the indicator is cleared on
                // both outcomes and the view only has to handle the throwable.
                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * This takes the same AuctionsDetailRequest as auctionDetail but uses no Imp and calls the
     * service directly. Only requestId, timestamp and auctionId from the request are sent.
     */
    fun LiveGetOne(request: AuctionsDetailRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // One finish-listener is built from this presenter and shared by both closures passed
            // to subscribe, so either outcome flows through the same object.
            val finishListener = AuctionPresenterLiveGetOneFinishListenerClosure(this)
            // The arguments to liveGetOne are positional, in the order requestId, timestamp,
            // auctionId. currentPrice below takes the same three values in a different order, so
            // copying one call into the other would swap the fields without a compile error, since
            // all three come from one request.
            activity.subscribe(ServiceManager.instance.service.liveGetOne(request.requestId, request.timestamp
                    , request.auctionId), AuctionPresenterLiveGetOneClosure(finishListener),
                    AuctionPresenterLiveGetOneClosure2(finishListener))
        }
    }

    fun currentPrice(request: AuctionsDetailRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val finishListener = AuctionPresenterCurrentPriceFinishListenerClosure(this)
            // Here auctionId comes first, followed by requestId and timestamp. Keep this order in
            // step with the service method's parameter list.
            activity.subscribe(ServiceManager.instance.service.currentPrice(request.auctionId, request.requestId, request.timestamp),
                    AuctionPresenterCurrentPriceClosure(finishListener),
                    AuctionPresenterCurrentPriceClosure2(finishListener))
        }
    }

    /***
     * 获取卖家信息
     * @param request
     */
    fun sellers(request: SellersRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // The activity overload gives SellersImp the whole request object. The fragment
            // overload below sends only sellerId, requestId and timestamp straight to the service.
            SellersImp(activity, request).sellers(object : OnFinishListener {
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
     * This fragment overload subscribes through BasePresenterFragment1's own subscribe and builds
     * the service call here, because in this class SellersImp is only ever built with an activity.
     */
    fun sellers(request: SellersRequest, activity: BasePresenterFragment1<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val finishListener = AuctionPresenterSellersFinishListenerClosure2(this)
            // The positional order is sellerId, requestId, timestamp, and it must match the
            // service method's signature.
            activity.subscribe(ServiceManager.instance.service.sellers(request.sellerId, request.requestId, request.timestamp)
                    , AuctionPresenterSellersClosure(finishListener), AuctionPresenterSellersClosure2(finishListener))
        }
    }

    /***
     * 获取商家评价
     * @param request
     */
    fun getEvaluationList(request: EvaluationRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // The activity route hands the full EvaluationRequest to EvaluationImp. Which fields
            // it sends is decided there, while the fragment overload below lists them explicitly.
            EvaluationImp(activity, request).getEvaluationList(object : OnFinishListener {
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

    fun getEvaluationList(request: EvaluationRequest, activity: BasePresenterFragment1<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val finishListener = AuctionPresenterGetEvaluationListFinishListenerClosure2(this)
            // These are seven positional arguments: requestId, timestamp, pageNumber, pageSize,
            // sellerId, itemId, evalType. Paging comes straight from the request and the presenter
            // keeps no page counter, so each call fetches exactly the page the request names. For
            // example, pageNumber 2 with pageSize 10 asks for that page and nothing else.
            activity.subscribe(ServiceManager.instance.service.evaluates(request.requestId,
                    request.timestamp,
                    request.pageNumber,
                    request.pageSize,
                    request.sellerId,
                    request.itemId,
                    request.evalType),
                    AuctionPresenterGetEvaluationListClosure(finishListener),
                    AuctionPresenterGetEvaluationListClosure2(finishListener))
        }
    }

    /***
     * 获取商品问题
     * @param request
     */
    fun getQuestionList(request: QuestionRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // Questions have only this activity route in this class. There is no fragment
            // overload, so a fragment host cannot use this method.
            QuestionImp(activity, request).getQuestion(object : OnFinishListener {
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

    /***
     *  获取拍品列表
     * @param request
     */
    fun getGoodsList(request: GetGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // GetAuctionListImp is built from a map instead of the request object, so the request
            // is first converted with MapUtils.objToMap. The map reflects the request's state at
            // this moment, so later changes to the request do not affect the call.
            val map = MapUtils.objToMap(request)
            GetAuctionListImp(activity, map).getAuctionList(object : OnFinishListener {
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

    /***
     * 获取拍品列表
     * @param request
     */
    fun auction(request: AuctionRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // Despite the method name, the call made is AuctionImp.guessYouLike, and success
            // receives whatever that call returns.
            AuctionImp(activity, request).guessYouLike(object : OnFinishListener {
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

    /***
     * 关注用户
     * @param request
     */
    fun follow(request: FollowRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            // FollowUserImp is also map-based and is given the converted request. The response is
            // passed to success untouched, so any follow or unfollow state has to be read from it
            // by the view.
            FollowUserImp(activity, map).follow(object : OnFinishListener {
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

    /***
     * 收藏拍品
     * @param request
     */
    fun collects(request: CollectGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            val map = MapUtils.objToMap(request)
            // collectGoodsForActivity is the activity-specific entry point of CollectGoodsImp.
            // This presenter has no fragment variant for collecting.
            CollectGoodsImp(activity, map).collectGoodsForActivity(object : OnFinishListener {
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


    /***
     * 出价记录
     * @param request
     */
    fun biddings(request: BiddingsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // Here BiddingImp is built from the request object to fetch records. bidding further
            // down builds BiddingImp from a map instead, so the two uses reach different
            // constructors of the same class.
            BiddingImp(activity, request).biddings(object : OnFinishListener {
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

    /***
     * 用户出价记录获取
     * @param request
     *
     */
    fun biddingRecords(request: BiddingsRecordRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            // BiddingRecordsImp receives the request object directly, without map conversion.
            BiddingRecordsImp(activity, request).biddingRecords(object : OnFinishListener {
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

    /***
     *  添加足迹
     * @param request
     *
     */
    fun addFootPrint(request: AddFootPrintsRequest, activity: BasePresenterActivity<*, *>) {
        // From here on only showing the indicator depends on the view check. The request below is
        // created and sent even when the view reference yields nothing.
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // The map is built outside the guard, so the conversion runs even with no view attached.
        val map = MapUtils.objToMap(request)
        FootPrintImp(activity, map).addFootprints(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                // In this group success or failed runs before hideProgressView, so the view
                // handles the result while the indicator is still visible. A view that opens a
                // dialog or navigates in success does so before the indicator is dismissed.
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 拍品竞价
     * @param request
     *
     */
    fun bidding(request: BiddingRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // Placing a bid sends the converted map to BiddingImp.bidding. The presenter does no
        // checking of the bid before sending, so any rejection comes back only through onFailed.
        BiddingImp(activity, map).bidding(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 保证金充值记录
     * @param request
     *
     */
    fun depositRecords(request: DepositRecordsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // DepositRecordsImp takes the request object directly, unlike the map-based calls around
        // it.
        DepositRecordsImp(activity, request).depositRecords(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 第三方支付
     * @param request
     *
     */
    fun thirdPay(request: PayRequest, activity: BasePresenterActivity<*, *>, isAliPay: Int) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // isAliPay is forwarded unchanged to ThirdPayImp, and the presenter never branches on it,
        // so the meaning of its values lives in that class. The response reaches the view through
        // success before the indicator is hidden.
        ThirdPayImp(activity, map, isAliPay).thirdPay(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }


    /***
     * 撤销、结束拍卖
     * @param request
     *
     */
    fun cancelOrEnd(request: CancelOrEndAuctionRequest, activity: BasePresenterActivity<*, *>, auctionId: String) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // auctionId is passed to CancelOrEndAuctionImp as its own argument, separate from the map
        // built from the request. Both must be supplied by the caller.
        CancelOrEndAuctionImp(activity, map, auctionId).cancelOrEnd(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 提交评价
     * @param request
     *
     */
    fun submitEvaluation(request: SubmitEvaluateRequest, activity: BasePresenterActivity<*, *>) {
        // This is the only method that creates its Imp before the view check, so construction
        // happens even when no view is present. The call is then made whether or not the view was
        // found.
        val imp = SubmitEvaluationImp(activity, request)
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        imp.submitEvaluation(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 提交问题
     * @param request
     *
     */
    fun submitQuestion(request: SubmitQuestionRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // SubmitQuestionImp gets the converted map. The result goes to success as-is, so the view
        // decides what counts as a submitted question.
        SubmitQuestionImp(activity, map).submitQuestion(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 提交回复问题
     * @param request
     *
     */
    fun replayQuestion(request: ReplayQuestionRequest, activity: BasePresenterActivity<*, *>, questionId: String?) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // questionId is nullable and is passed through as given. How a null id is handled is left
        // to ReplayQuestionImp.
        ReplayQuestionImp(activity, map, questionId).replayQuestion(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 获取订单信息
     * @param request
     *
     */
    fun getOrderInfo(request: GetOrdersInfoRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // GetOrderInfoImp receives the request object itself rather than a map.
        GetOrderInfoImp(activity, request).getOrderInfo(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 查询物流公司信息信息
     * @param request
     *
     */
    fun getCompanies(request: CompaniesRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // getCompanies and getCompaniesCompany build the same CompaniesImp from the same request
        // type. They differ only in calling companies here and companiesCompany below.
        CompaniesImp(activity, request).companies(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 选择物流公司
     * @param request
     *
     */
    fun getCompaniesCompany(request: CompaniesRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // This is the same construction as getCompanies, but the method invoked is
        // companiesCompany, so the view cannot tell the two results apart by route and must know
        // which call it made.
        CompaniesImp(activity, request).companiesCompany(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 输入物流公司单号
     * @param request
     *
     */
    fun deliverAddress(request: DeliverAddressRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // orderId is read from the request and given to DeliverAddressImp as a separate argument
        // beside the full map.
        val orderId = request.orderId
        DeliverAddressImp(activity, map, orderId).deliverAddess(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 确认收货
     * @param orderId
     *
     */
    fun receipt(orderId: String?, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // Only an order id is needed, and no request object is built. A null orderId is handed to
        // ReceiptImp as is.
        ReceiptImp(activity, orderId).receipt(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }


    fun delivery(request: DeliveryRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // delivery has the same shape as deliverAddress: a map from the request plus orderId taken
        // out of it, here handed to DeliveryImp.delivery.
        val orderId = request.orderId
        DeliveryImp(activity, map, orderId).delivery(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 货物详情
     * @param request
     *
     */
    fun getOneGoods(request: GetOneGoodsRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // This activity overload goes through GetOneGoodsImp with the whole request. The fragment
        // overload below sends only requestId, timestamp and stockId.
        GetOneGoodsImp(activity, request).getOneGoods(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    fun getOneGoods(request: GetOneGoodsRequest, activity: BasePresenterFragment1<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // Unlike the earlier fragment overloads, the subscription below is outside the view check,
        // so the service call is made even when no view is present.
        val finishListener = AuctionPresenterGetOneGoodsFinishListenerClosure2(this)
        // The positional order is requestId, timestamp, stockId, which matches getOneItem below.
        activity.subscribe(ServiceManager.instance.service.getOneGoods(request.requestId,
                request.timestamp,
                request.stockId),
                AuctionPresenterGetOneGoodsClosure(finishListener),
                AuctionPresenterGetOneGoodsClosure2(finishListener))
    }

    /***
     * 查看包裹商品
     * @param request
     *
     */
    fun getOneItem(request: GetOneGoodsRequest, activity: BasePresenterActivity<*, *>) {
        // getOneItem never calls showProgressView, yet both callbacks call hideProgressView, so
        // the view's hideProgressView has to cope with being called while no indicator is showing.
        // There is no view check either, so the request is sent regardless.
        GetOneGoodsImp(activity, request).getOneItem(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /**
     * The fragment variant likewise shows no indicator and skips the view check. Its two closures
     * share one finish-listener built from this presenter.
     */
    fun getOneItem(request: GetOneGoodsRequest, activity: BasePresenterFragment1<*, *>) {
        val finishListener = AuctionPresenterGetOneItemFinishListenerClosure2(this)
        // Same positional order as getOneGoods: requestId, timestamp, stockId.
        activity.subscribe(ServiceManager.instance.service.getOneItem(
                request.requestId,
                request.timestamp,
                request.stockId),
                AuctionPresenterGetOneItemClosure(finishListener),
                AuctionPresenterGetOneItemClosure2(finishListener))
    }

    /***
     * 修改提醒、货物状态
     * @param request
     *
     */
    fun modifyStock(request: ModifyStockRequest, activity: BasePresenterActivity<*, *>) {
        // Like getOneItem, this shows no indicator and performs no view check before sending, but
        // its callbacks still call hideProgressView.
        val map = MapUtils.objToMap(request)
        ModifyStockImp(activity, map).modifyStock(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 生成订单ID
     * @param request
     *
     */
    fun createOrderId(request: CreateOrderIdRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        val map = MapUtils.objToMap(request)
        // Any order id the server creates reaches the caller only through success(response). The
        // presenter stores nothing, so the view must keep it if later calls need it.
        CreateOrderIdImp(activity, map).createOrderId(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 获取直播拍品
     * @param request
     *
     */
    fun getLiveList(request: LiveListRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // GetLiveListImp receives the request object directly.
        GetLiveListImp(activity, request).getLiveList(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 删除订单
     * @param request
     *
     */
    fun deleteOrder(request: DeleteOrderRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // DeleteOrderImp is built from DeleteOrderRequest. changeWanted and changeFreight below
        // reuse this request type for different operations, so which fields must be set depends on
        // the method called.
        DeleteOrderImp(activity, request).deleteOrder(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 更改订单缺货
     * @param request
     *
     */
    fun changeWanted(request: DeleteOrderRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // This reuses DeleteOrderImp with the same request type but calls changeWanted instead of
        // deleteOrder.
        DeleteOrderImp(activity, request).changeWanted(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        })
    }

    /***
     * 更改订单运费
     * @param request
     *
     */
    fun changeFreight(request: DeleteOrderRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
        }
        // changeFreight also takes a DeleteOrderRequest but uses no DeleteOrderImp. It calls the
        // service directly and subscribes on the activity with two closures sharing this
        // finish-listener.
        val finishListener = AuctionPresenterChangeFreightFinishListenerClosure(this)
        // The positional arguments are requestId, timestamp, orderId, freight. Among the methods
        // that take DeleteOrderRequest, this is the only one that reads freight from it.
        activity.subscribe(ServiceManager.instance.service.changeFreight(request.requestId,
                request.timestamp,
                request.orderId,
                request.freight), AuctionPresenterChangeFreightClosure(finishListener),
                AuctionPresenterChangeFreightClosure2(finishListener))

    }

}
