/*
 * Shows one auction to either a buyer or its seller, loads its data through AuctionPresenter and
 * runs the bid, deposit and payment flow. Every presenter request reports back to success(), which
 * branches on the response's runtime type to fill views and start follow-up requests: a detail
 * response starts a seller request, and the stored question list is reused by later detail
 * renders. A bid button either checks the deposit or reloads the detail with isButtonClick set, so
 * the next detail response opens BidNowPopup. An unpaid deposit leads through SecurityDepositPopup
 * and PaymentMethodPopup to a payment, and a successful WeChat or Alipay payment also opens the
 * bid popup. Requests read the auction id from the "auctionId" extra set by execute, except
 * cancelOrAuction, which uses the id from the last detail response.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.GuessLikeAdapter
import com.velmerel.p2501.auction.fragment.BidRecordFragment
import com.velmerel.p2501.auction.fragment.GraphicDetailFragment
import com.velmerel.p2501.coupons.CouponsListActivity
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.home.ShareBottomPopup
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.mine.AddressActivity
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AddFootPrintsRequest
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.AuctionRequest
import com.velmerel.p2501.service.vo.AuctionsDetailRequest
import com.velmerel.p2501.service.vo.AuctionsDetailResponse
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.service.vo.BiddingResponse
import com.velmerel.p2501.service.vo.BiddingsRecordRequest
import com.velmerel.p2501.service.vo.CancelOrEndAuctionRequest
import com.velmerel.p2501.service.vo.CancelOrEndAuctionResponse
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import com.velmerel.p2501.service.vo.DepositRecordsRequest
import com.velmerel.p2501.service.vo.DepositRecordsResponse
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.QuestionRequest
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.service.vo.SellersRequest
import com.velmerel.p2501.service.vo.SellersResponse
import com.velmerel.p2501.service.vo.WeChatResponse
import com.velmerel.p2501.ui.BidNowPopup
import com.velmerel.p2501.ui.PaymentMethodPopup
import com.velmerel.p2501.ui.SecurityDepositPopup
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.GlideImageLoader
import com.velmerel.p2501.utils.RxAndroidUtil
import com.velmerel.p2501.wxapi.WxPayListenerUtils
import com.velmerel.p2501.wxapi.WxPayResultListener
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_auction_detail.*

class AuctionDetailActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(),
    BaseView, WxPayResultListener {

    // Handles the label picked in PaymentMethodPopup by comparing it with string resources. The
    // Alipay branch and the fallback branch pay against the auction id from the intent. The wallet
    // branch pays against ID, the deposit record id stored by the DepositRecordsResponse branch of
    // success, and adds changeType "DEP-PAY". The last argument to thirdPay is 0 for the Alipay
    // label, 2 for the wallet label and 1 for any other label.
    private val paymentMethodOnclickListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            val request = PayRequest()
            request.objType = "1"
            request.payType = "app"
            if (getString(R.string.ali_pay) == name) {
                request.objId = intent.getStringExtra("auctionId")
                request.targetInfo = intent.getStringExtra("auctionId")
                presenter.thirdPay(request, this@AuctionDetailActivity, 0)
            } else if (getString(R.string.wallet_package) == name) {
                request.objId = ID
                request.targetInfo = ID
                request.changeType = "DEP-PAY"
                presenter.thirdPay(request, this@AuctionDetailActivity, 2)
            } else {
                request.objId = intent.getStringExtra("auctionId")
                request.targetInfo = intent.getStringExtra("auctionId")
                presenter.thirdPay(request, this@AuctionDetailActivity, 1)
            }
        }
    }
    // Id of the deposit record from the last deposit-records response that had data. It stays null
    // until one arrives, and the wallet branch above sends whatever it holds.
    internal var ID: String? = null
    // Nullable copy of the last detail data, set in the detail branch of success. Listeners read
    // it with null checks because they can fire before the first detail response, whereas reading
    // the lateinit data field that early throws.
    internal var auctionDetailData: AuctionsDetailResponse.DataBean? = null
    // Auction id taken from the detail response rather than from the intent. It is null until the
    // first detail arrives, so the coupon, Q&A and answer screens get null before then and the !!
    // in cancelOrAuction throws.
    internal var auctionId: String? = null
    // Rebuilt each time a bid popup is shown: after a detail reload with isButtonClick set, or
    // after a successful WeChat or Alipay payment.
    internal lateinit var bidNowPopup: BidNowPopup
    private lateinit var bidRecordFragment: BidRecordFragment
    internal var buyoutPriceLong: Long = 0
    // Assigned on every detail response with code 200, before any other use in that branch.
    internal lateinit var data: AuctionsDetailResponse.DataBean
    private lateinit var graphicDetailFragment: GraphicDetailFragment
    // Set once a bid button has passed the deposit check. While it is true, every detail response
    // opens BidNowPopup. A BiddingResponse clears it, and so does onPause, so the detail reload in
    // onResume after coming back from another screen does not reopen the popup.
    internal var isButtonClick = false
    // Seller follow state, first taken from the seller response and then replaced by each
    // FollowResponse with code 200; setFollowContainer renders it.
    internal var isFollow = false
    // Questions from the question request. setDetailWidgetData reads it to fill the first two Q&A
    // rows. If the detail is rendered before QuestionResponse arrives, the field is still null and
    // that section stays hidden until the question branch fills it.
    private var questionData: List<QuestionResponse.DataBean>? = null
    // True after the pre-bid button and false after the immediate-bid button; passed to
    // BidNowPopup.delayInitView wherever the popup is built.
    var isPreBid = false
    // Want-to-buy state, set from the detail data and from each CollectsGoodsResponse with code
    // 200.
    internal var plantGrass = false
    // Set to 1 by the pre-bid button and to 2 by the immediate-bid button, alongside isPreBid.
    var bidType: Int? = 1
    internal var cancelOrEnd = 1
    // Whether the viewer is this auction's seller, copied from the detail response. The question
    // branch uses it to keep Q&A hidden. Until the first detail arrives it is false, so a question
    // response that comes earlier is rendered in the buyer layout.
    private var seller: Boolean = false
    private var userAvatar: String? = null
    // Seller id, first from the detail and then overwritten by the seller response; passed to
    // ShareBottomPopup.
    internal var userId: String? = null
    internal var username: String? = null
    private val popupViewOnclickListener = AuctionDetailActivityPopupViewOnclickListenerClosure(this)
    // Handles SecurityDepositPopup actions by label. The address label opens AddressActivity with
    // request code 10. The terms label is echoed back as a toast. The confirm label opens
    // PaymentMethodPopup for the auction's earnestMoney, but does nothing if no detail has loaded
    // yet.
    private val securityOnclickListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            if (getString(R.string.select_address) == name) {
                AddressActivity.execute(this@AuctionDetailActivity, 10)
            } else if (getString(R.string.please_agree_terms) == name) {
                showCenterToast(name)
            } else if (getString(R.string.confirm_information_pay) == name) {
                auctionDetailData?.let {
                    val popup =
                        PaymentMethodPopup(this@AuctionDetailActivity, paymentMethodOnclickListener, true)
                    popup.delayInintView(it.earnestMoney, 0L)
                    popup.showPopupWindow()
                }
            }
        }
    }
    private val popupListener = AuctionDetailActivityPopupListenerClosure(this)

    // Receives the WeChat payment outcome, because the WeChatResponse branch registers this
    // activity with WxPayListenerUtils. An errCode of 0 opens the bid popup for the last loaded
    // detail, -2 shows the user-cancel toast and any other code shows the failure toast.
    override fun payResult(resp: BaseResp) {
        if (resp.errCode == 0) {
            showCenterToast(getString(R.string.pay_success))
            auctionDetailData?.let {
                bidNowPopup = BidNowPopup(this, popupViewOnclickListener)
                bidNowPopup.delayInitView(it, isPreBid)
                bidNowPopup.showPopupWindow()
            }
        } else if (resp.errCode == -2) {
            showCenterToast(getString(R.string.user_cancel))
        } else {
            showCenterToast(getString(R.string.pay_fail))
        }
    }

    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    // Single callback for every presenter request. It branches on the response's runtime type, and
    // a type with no branch is ignored. Most branches act only on code 200, while the
    // BiddingResponse and GetOneItemResponse branches do not check the code.
    override fun success(response: Any?) {
        if (response is AuctionsDetailResponse) {
            if (response.code == 200) {
                data = response.data!!
                // Opening the bid popup here means it is built from the freshly loaded detail
                // rather than from an older copy.
                if (isButtonClick) {
                    bidNowPopup = BidNowPopup(this, popupViewOnclickListener)
                    bidNowPopup.delayInitView(data, isPreBid)
                    bidNowPopup.showPopupWindow()
                }
                seller = data.seller
                userId = data.sellerId
                userAvatar = data.avatarPath
                username = data.username
                userName.text = data.username
                this.auctionDetailData = data
                // For the seller's own auction the buyer-facing parts (seller card, Q&A,
                // recommendations, seller's goods, want-to-buy) are hidden. Otherwise they are set
                // visible again, because the same screen re-renders on every reload.
                if (data.seller) {
                    userContainer.visibility = View.GONE
                    questionAnswerContainer.visibility = View.GONE
                    userLine.visibility = View.GONE
                    line.visibility = View.GONE
                    sellerQAContainer.visibility = View.GONE
                    answerContainer.visibility = View.GONE
                    guessLikeLine.visibility = View.GONE
                    guessLikeContainer.visibility = View.GONE
                    allGoodsContainer.visibility = View.GONE
                    plantingGrassContainer.visibility = View.GONE
                } else {
                    answerContainer.visibility = View.VISIBLE
                    guessLikeLine.visibility = View.VISIBLE
                    questionAnswerContainer.visibility = View.VISIBLE
                    guessLikeContainer.visibility = View.VISIBLE
                    userContainer.visibility = View.VISIBLE
                    userLine.visibility = View.VISIBLE
                    allGoodsContainer.visibility = View.VISIBLE
                    line.visibility = View.VISIBLE
                    plantingGrassContainer.visibility = View.VISIBLE
                }
                auctionId = data.auctionId
                setDetailWidgetData(data)
                // Each detail response, including the one requested in onResume, also refreshes
                // the seller card through a seller request.
                getSellerDetail(data.sellerId)
                plantingGrassContainer.setOnClickListener(AuctionDetailActivitySuccessClosure(this))
                // Opens the bid list with the countdown label's current text, so that screen gets
                // the same ended, cancelled or time-left wording.
                bidRecord.setOnClickListener {
                    BidDetailsActivity.execute(
                        this@AuctionDetailActivity,
                        data.auctionId,
                        isEndTextView.text.toString()
                    )
                }
            }
            return
        } else if (response is SellersResponse) {
            // The seller response overwrites the name, id and avatar first taken from the detail.
            // The click listeners below capture this response's data, so they use the seller as it
            // was on the last refresh.
            if (200 == response.code) {
                val data = response.data
                if (data != null) {
                    userName.text = data.username
                    userId = data.sellerId
                    userAvatar = data.avatarPath
                    username = data.username
                    userCommentNumber.text = getString(
                        R.string.comment_number_bottom,
                        data.totalNumber.toString()
                    )
                    praiseRate.text = getString(R.string.praiserate, data.praiseRate.toString())
                    Helper.loadCardImg(
                        this, this.userImg,
                        CommonUtils.getImageViewAddress(data.avatarPath, 1),
                        R.drawable.default_user_icon
                    )
                    isFollow = data.plantGrass
                    // Renders the follow button from the seller's plantGrass flag.
                    setFollowContainer(isFollow)
                    allGoodsContainer.setOnClickListener {
                        AuctionCategoryDetailActivity.execute(
                            this@AuctionDetailActivity,
                            null,
                            data.sellerId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            data.username,
                            false
                        )
                    }
                    userContainer.setOnClickListener {
                        EvaluationDetailActivity.execute(
                            this@AuctionDetailActivity,
                            data,
                            auctionId
                        )
                    }
                    followContainer.setOnClickListener(AuctionDetailActivitySuccessClosure5(this, data))
                }
                return
            }
            return
        } else if (response is QuestionResponse) {
            // Stores the list for setDetailWidgetData, then fills at most two rows for a buyer.
            // Row one shows the first entry's problem, and its ask label is hidden when that
            // problem is empty. Row two appears only with two or more entries. For example, with
            // three entries the count label shows 3 and only rows one and two are filled.
            if (200 == response.code) {
                this.questionData = response.data
                if (seller) {
                    questionAnswerContainer.visibility = View.GONE
                } else {
                    questionAnswerContainer.visibility = View.VISIBLE
                    if (response.data.isNullOrEmpty()) {
                        sellerQAContainer.visibility = View.GONE
                    } else {
                        sellerQAContainer.visibility = View.VISIBLE
                        sellerQuestionAnswerNumber.text =
                            getString(R.string.q_a_number, this.questionData!!.size.toString())
                        if (response.data.isNullOrEmpty()) {
                            sellerQAContainer.visibility = View.GONE
                            answerContainer.visibility = View.GONE
                        } else {
                            sellerQAContainer.visibility = View.VISIBLE
                            answerContainer.visibility = View.VISIBLE
                            if (!response.data.isNullOrEmpty()) {
                                content1Container.visibility = View.VISIBLE
                                content2Container.visibility = View.GONE
                                if (StringUtils.isEmpty(response.data[0].problem)) {
                                    ask1.visibility = View.GONE
                                } else {
                                    ask1.visibility = View.VISIBLE
                                }
                                content1.text = response.data[0].problem
                            }
                            if (response.data.size >= 2) {
                                content2Container.visibility = View.VISIBLE
                                if (StringUtils.isEmpty(response.data[1].answer)) {
                                    ask2.visibility = View.GONE
                                } else {
                                    ask2.visibility = View.VISIBLE
                                }
                                content2.text = response.data[1].problem
                            }
                        }
                    }
                }
                return
            }
            return
        } else if (response is AuctionsResponse) {
            // Recommendation list. The adapter is attached only when the list is non-empty, so an
            // empty page keeps whatever the list already showed. Tapping an item starts another
            // AuctionDetailActivity for that auction on top of this one.
            if ((200 == response.code)) {
                val dataList = response.data as ArrayList<AuctionsResponse.DataBean>
                if (!dataList.isNullOrEmpty()) {
                    val auctionAdaper = GuessLikeAdapter(R.layout.layout_guess_like_item, dataList)
                    auctionAdaper.isAuction = true
                    guessLikeList.adapter = auctionAdaper
                    auctionAdaper.onItemClickListener =
                        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            val data =
                                auctionAdaper.getItem(position)
                            data?.let {
                                AuctionDetailActivity.execute(this@AuctionDetailActivity, it.auctionId)
                            }
                        }
                }
                return
            }
            return
        } else if (response is FollowResponse) {
            // On failure the follow state is left unchanged and the server message is shown.
            if (response.code == 200) {
                isFollow = response.data
                setFollowContainer(isFollow)
            } else {
                showCenterToast(response.msg)
            }
            return
        } else if (response is CollectsGoodsResponse) {
            // A true result shows a one-button confirmation dialog. The icon and label selected
            // state then follow the result in either direction, so unmarking clears them without a
            // dialog.
            if (200 == response.code) {
                plantGrass = response.data
                if (plantGrass) {
                    val dialog = CommonDialog(
                        this,
                        getString(R.string.plant_grass_tip),
                        getString(R.string.plant_grass_success),
                        null,
                        getString(R.string.i_see)
                    )
                    dialog.show(
                        AuctionDetailActivitySuccessClosure7(dialog),
                        AuctionDetailActivitySuccessClosure8(dialog)
                    )
                }
                plantingGrassImg.isSelected = response.data
                plantingGrassText.isSelected = response.data
                if (response.data) {
                    plantingGrassText.text = getText(R.string.plant_grassed)
                } else {
                    plantingGrassText.text = getText(R.string.want_to_buy)
                }
            }
            return
        } else if (response is BiddingRecordResponse) {
            if (200 == response.code) {
                bidRecordFragment.setWidgetData(response.data)
            }
            return
        } else if (response is BiddingResponse) {
            // The server message is shown whatever the code. The flag is cleared before the reload
            // so that the refreshed detail updates price and bid count without reopening the bid
            // popup.
            showCenterToast(response.msg)
            isButtonClick = false
            getAuctionDetail(intent.getStringExtra("auctionId"))
            return
        } else if (response is DepositRecordsResponse) {
            // A record marked "UNPAID" opens the deposit popup for its paymentAmount. Any other
            // status counts as paid: the flag is set and the detail reloaded, so success opens the
            // bid popup. A null data field does nothing.
            if (200 == response.code) {
                val data = response.data
                if (data != null) {
                    ID = data.id
                    if (data.paymentStatus.equals("UNPAID")) {
                        val popup = SecurityDepositPopup(this, securityOnclickListener)
                        popup.delayInintView(data.paymentAmount)
                        popup.showPopupWindow()
                    } else {
                        isButtonClick = true
                        getAuctionDetail(intent.getStringExtra("auctionId"))
                    }
                }
            }
            return
        } else if (response is WeChatResponse) {
            // Builds a WeChat PayReq from the prepay fields returned by the server, with the fixed
            // package value the WeChat SDK expects. It then registers this activity so payResult
            // receives the outcome.
            if (200 == response.code) {
                val data = response.data
                if (data != null) {
                    val iwxapi = WXAPIFactory.createWXAPI(this, data.appid)
                    val req = PayReq()
                    req.appId = data.appid
                    req.partnerId = data.partnerid
                    req.prepayId = data.prepayid
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = data.noncestr
                    req.timeStamp = data.timestamp
                    req.sign = data.sign
                    iwxapi.sendReq(req)
                    WxPayListenerUtils.instance
                        .wxPayResultListener = this@AuctionDetailActivity
                }
            }
            return
        } else if (response is AlipayResponse) {
            // PayTask.payV2 blocks until the Alipay flow returns, so it is wrapped in an
            // Observable and handed to RxAndroidUtil.subscribeForDialog. A result map whose
            // resultStatus is "9000" counts as success and opens the bid popup. Any other status,
            // or an error in the stream, shows the failure toast.
            if (200 == response.code && !StringUtils.isEmpty(response.data)) {
                val observable = io.reactivex.Observable.create(ObservableOnSubscribe<Map<String, String>> {
                    val result = PayTask(this@AuctionDetailActivity).payV2(response.data, true)
                    it.onNext(result)
                })
                RxAndroidUtil.subscribeForDialog(observable,
                    Consumer { stringStringMap ->
                        if (stringStringMap.containsKey("resultStatus") &&
                            stringStringMap["resultStatus"] == "9000"
                        ) {
                            showCenterToast(R.string.pay_success)
                            auctionDetailData?.let {
                                bidNowPopup = BidNowPopup(this, popupViewOnclickListener)
                                bidNowPopup.delayInitView(it, isPreBid)
                                bidNowPopup.showPopupWindow()
                            }
                        } else {
                            showCenterToast(R.string.pay_fail)
                        }
                    },
                    Consumer { showCenterToast(R.string.pay_fail) },
                    AuctionDetailActivitySuccessClosure11
                )
            }
        } else if (response is CancelOrEndAuctionResponse) {
            // After the auction is cancelled or ended, the seller's cancel and early-end controls
            // are replaced by the ended button. On failure only the server message is shown.
            if (response.code == 200) {
                auctionEndBtn.visibility = View.VISIBLE
                sellerContainer.visibility = View.GONE
            } else {
                showCenterToast(response.msg)
            }
            return
        } else if (response is GetOneItemResponse) {
            // Item details fill both title views and the graphic-detail tab, and the coupon entry
            // is shown only when the item has a coupon batch.
            val data = response.data
            if (data != null) {
                content.text = data.title
                titleText.text = data.title
                graphicDetailFragment.setWidgetData(data)
                if (data.hasBatch) {
                    couponsVisible.visibility = View.VISIBLE
                } else {
                    couponsVisible.visibility = View.GONE
                }
            }
            return
        } else if (response is AddAccountResponse) {
            // On success the detail is reloaded and a success toast shown. isButtonClick is left
            // as it was, so the reload opens the bid popup only if the flag was already set.
            if (response.code == 200) {
                getAuctionDetail(intent.getStringExtra("auctionId"))
                showCenterToast(getString(R.string.pay_success))
            } else {
                showCenterToast(getString(R.string.pay_fail))
            }
            return
        }
    }


    // The auction id is sent as the request's stockId.
    private fun getOneItemDetail(auctionId: String?) {
        val request = GetOneGoodsRequest()
        request.stockId = auctionId
        presenter.getOneItem(request, this)
    }

    // Renders one detail response. It chooses among three layouts (ended, stopped for another
    // reason, or running) and then the seller or buyer variant of each. After that it fills the
    // fixed information rows. It runs on every detail response, so each branch sets visibility
    // both ways rather than relying on the previous state.
    private fun setDetailWidgetData(data: AuctionsDetailResponse.DataBean) {
        val imgArray = ArrayList<String>()
        val imgNetArray = ArrayList<String>()
        // The images field is a ";"-separated list. For "a.jpg;b.jpg", imgNetArray keeps both raw
        // entries for the full-screen viewer, while imgArray holds their addresses from
        // CommonUtils.getImageViewAddress(s, 1) for the banner. With no images the banner starts
        // with an empty list and no click listener is set.
        if (!StringUtils.isEmpty(data.images)) {
            val imgs = data.images!!.split(";")
            for (s in imgs) {
                imgNetArray.add(s)
                imgArray.add(CommonUtils.getImageViewAddress(s, 1))
            }
            banner.setOnBannerListener { position ->
                ViewPagerActivity.execute(this@AuctionDetailActivity, imgNetArray, position)
            }
        }
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(imgArray)
        banner.setDelayTime(10000)
        banner.start()
        currentPrice.text = Helper.formatNormalPrice(data.currentPrice.toDouble())
        var started = false
        // Running means status "RELEASE" with a positive end time later than the server's current
        // time. For example, end 5000 and current 3000 count as running, while end 3000 and
        // current 5000 fall into the stopped branches below.
        if ("RELEASE" == data.auctionStatus) {
            if (data.endTimestamp > 0 && data.endTimestamp > data.currentTimestamp) {
                started = true
            }
        }
        plantGrass = data.plantGrass
        plantingGrassImg.isSelected = data.plantGrass
        plantingGrassText.isSelected = data.plantGrass
        if (data.plantGrass) {
            plantingGrassText.text = getText(R.string.plant_grassed)
        } else {
            plantingGrassText.text = getText(R.string.want_to_buy)
        }
        if (!started) {
            // Ended layout: the countdown is hidden and both bid buttons are disabled. The seller
            // also gets the answer-management entry with an unanswered-question badge shown only
            // when questionNumber is above zero.
            if ("END" == data.auctionStatus) {
                isEndTextView.setText(R.string.auctionEnded)
                bottomImg.setImageResource(R.drawable.banner_border_black)
                countdownView.visibility = View.GONE
                if (data.seller) {
                    sellerQAContainer.visibility = View.GONE
                    answerContainer.visibility = View.GONE
                    auctionEndBtn.visibility = View.VISIBLE
                    buyerContainer.visibility = View.GONE
                    sellerContainer.visibility = View.GONE
                    bottomAnswerFrameLayout.visibility = View.VISIBLE
                    if (data.questionNumber > 0) {
                        answerNumber.text = data.questionNumber.toString()
                        answerNumber.visibility = View.VISIBLE
                    } else {
                        answerNumber.visibility = View.GONE
                    }
                    plantingGrassContainer.visibility = View.GONE
                    preBid.isEnabled = false
                    immediatelyBid.isEnabled = false
                } else {
                    answerContainer.visibility = View.VISIBLE
                    auctionEndBtn.visibility = View.GONE
                    sellerContainer.visibility = View.GONE
                    buyerContainer.visibility = View.GONE
                    preBid.isEnabled = false
                    immediatelyBid.isEnabled = false
                    bottomAnswerFrameLayout.visibility = View.GONE
                    plantingGrassContainer.visibility = View.VISIBLE
                }
                auctionEndBtn.visibility = View.VISIBLE
            } else {
                auctionEndBtn.visibility = View.VISIBLE
                isEndTextView.setText(R.string.auctionEnded_cancel)
                bottomImg.setImageResource(R.drawable.banner_border_black)
                countdownView.visibility = View.GONE
                auctionEndBtn.text = getString(R.string.auction_btn_cancel)
                if (data.seller) {
                    bottomAnswerFrameLayout.visibility = View.VISIBLE
                } else {
                    bottomAnswerFrameLayout.visibility = View.GONE
                }
            }
        } else {
            bottomImg.setImageResource(R.drawable.banner_border_red)
            countdownView.visibility = View.VISIBLE
            // When the countdown finishes, the label switches to ended and the detail is reloaded,
            // so the next render picks the right layout from fresh server data.
            countdownView.setOnCountdownEndListener {
                isEndTextView.setText(R.string.auctionEnded)
                bottomImg.setImageResource(R.drawable.banner_border_black)
                countdownView.visibility = View.GONE
                val auctionId = intent.getStringExtra("auctionId")
                getAuctionDetail(auctionId)
            }
            // A start time still in the future counts down to the start and keeps both bid buttons
            // disabled. Otherwise the countdown runs to the end. For example, start 10000 and
            // current 4000 count down 6000 units, while start 3000 and current 4000 with end 9000
            // count down 5000 units with bidding enabled. The time is decoded by
            // Helper.decodeStringTime and compared with the server's timestamps.
            if (!StringUtils.isEmpty(data.startTime)) {
                if (!data.seller) {
                    val startTime = Helper.decodeStringTime(data.startTime!!)
                    if (startTime > 0) {
                        val countDownTime = startTime - data.currentTimestamp
                        if (countDownTime > 0) {
                            isEndTextView.setText(R.string.start_of_distance)
                            preBid.isEnabled = false
                            immediatelyBid.isEnabled = false
                            countdownView.start(countDownTime)
                        }
                    } else {
                        preBid.isEnabled = true
                        immediatelyBid.isEnabled = true
                    }
                }
                val startTime = Helper.decodeStringTime(data.startTime!!)
                if (startTime > data.currentTimestamp) {
                    val countDownTime = startTime - data.currentTimestamp
                    if (countDownTime > 0) {
                        isEndTextView.setText(R.string.start_of_distance)
                        preBid.isEnabled = false
                        immediatelyBid.isEnabled = false
                        countdownView.start(countDownTime)
                        if (data.seller) {
                            earlyEnd.visibility = View.GONE
                            cancelAuction.setBackgroundResource(R.drawable.immediately_buy)
                        } else {
                            earlyEnd.visibility = View.VISIBLE
                            cancelAuction.setBackgroundResource(R.drawable.left_top_left_bottom_yellow_selector)
                        }
                    }
                } else {
                    isEndTextView.setText(R.string.end_of_distance)
                    preBid.isEnabled = true
                    immediatelyBid.isEnabled = true
                    val leftTime = data.endTimestamp - data.currentTimestamp
                    countdownView.start(leftTime)
                }
            } else {
                isEndTextView.setText(R.string.end_of_distance)
                preBid.isEnabled = true
                immediatelyBid.isEnabled = true
                val leftTime = data.endTimestamp - data.currentTimestamp
                countdownView.start(leftTime)
            }
            // Seller controls replace the buyer bar while the auction runs. Early end is enabled
            // only when the auction allows it, and cancel only while nobody has raised the price.
            if (data.seller) {
                auctionEndBtn.visibility = View.GONE
                buyerContainer.visibility = View.GONE
                sellerQAContainer.visibility = View.GONE
                answerContainer.visibility = View.GONE
                sellerContainer.visibility = View.VISIBLE
                preBid.isEnabled = true
                immediatelyBid.isEnabled = true
                bottomAnswerFrameLayout.visibility = View.VISIBLE
                if (data.questionNumber > 0) {
                    answerNumber.text = data.questionNumber.toString()
                    answerNumber.visibility = View.VISIBLE
                } else {
                    answerNumber.visibility = View.GONE
                }
                plantingGrassContainer.visibility = View.GONE
                earlyEnd.isEnabled = data.endedPrematurely
                // Cancel stays enabled only when the current price still equals the start price.
                // For example, start 100 and current 100 give 0, so cancel is enabled, while a
                // current price of 120 gives 20 and disables it.
                val canner = data.currentPrice - data.startPrice
                cancelAuction.isEnabled = canner == (0).toLong()
            } else {
                auctionEndBtn.visibility = View.GONE
                buyerContainer.visibility = View.VISIBLE
                sellerContainer.visibility = View.GONE
                answerContainer.visibility = View.VISIBLE
                bottomAnswerFrameLayout.visibility = View.GONE
                plantingGrassContainer.visibility = View.VISIBLE
                // Reuses the question list stored by the question branch. Row one needs at least
                // one entry and row two at least two, and each row shows that entry's problem and
                // answer.
                if (questionData.isNullOrEmpty()) {
                    sellerQAContainer.visibility = View.GONE
                } else {
                    sellerQAContainer.visibility = View.VISIBLE
                    sellerQuestionAnswerNumber.text =
                        getString(R.string.q_a_number, questionData!!.size.toString())
                    if (!questionData.isNullOrEmpty()) {
                        if (questionData!!.size > 0) {
                            content1.text = questionData!![0].problem
                            praiseRate1.text = questionData!![0].answer
                        }
                        if (questionData!!.size > 1) {
                            content2.text = questionData!![1].problem
                            praiseRate2.text = questionData!![1].answer
                        }
                    }
                }
            }
        }
        titleText.text = data.title
        bidTimes.text = getString(R.string.bid_price_time, data.biddingNumber.toString())
        content.text = data.title
        // Winner label: with no buyer it shows the none text. If the current price is below the
        // reserve, it shows the reserve tip instead of a name. For example, current 80 with
        // reserve 100 shows the tip, and current 120 shows the masked buyer id and the comment
        // count.
        if (StringUtils.isEmpty(data.buyerId)) {
            winningBidName.text = getString(R.string.none)
            commentNumber.text = ""
        } else {
            if (data.currentPrice < data.bottomPrice) {
                winningBidName.text = getString(R.string.bottom_tip)
                commentNumber.text = ""
            } else {
                val winningBidNameStr = CommonUtils.getHideStrId(data.buyerId!!)
                winningBidName.text = winningBidNameStr
                commentNumber.text = getString(R.string.comment_number, data.totalNumber.toString())
            }
        }
        sendPoint.text = data.placeOfDelivery
        auctionID.text = data.auctionId
        // Shows only whether a reserve price exists, never its amount.
        if (data.bottomPrice > 0) {
            bottomPrice.text = getString(R.string.have)
        } else {
            bottomPrice.text = getString(R.string.none)
        }
        startTime.text = data.startTime
        startPrice.text = Helper.formatPrice(data.startPrice)
        increasePrice.text = Helper.formatPrice(data.markupRange)
        // A buyout price of zero or less is shown as none.
        buyoutPriceLong = data.buyoutPrice
        if (data.buyoutPrice > 0) {
            buyoutPrice.text = Helper.formatPrice(data.buyoutPrice)
        } else {
            buyoutPrice.text = getString(R.string.none)
        }
        if (data.endedPrematurely) {
            anEarlyClosure.text = getString(R.string.yes)
        } else {
            anEarlyClosure.text = getString(R.string.no)
        }
        if (data.automaticDelay) {
            automaticExtension.text = getString(R.string.yes)
        } else {
            automaticExtension.text = getString(R.string.no)
        }
        // Tags are rebuilt only when the list is non-empty, so a detail without tags leaves the
        // previously inflated tags in place.
        if (!data.tagArray.isNullOrEmpty()) {
            tagContainer.removeAllViews()
            for (tag in data.tagArray!!) {
                val view = View.inflate(this, R.layout.auction_tag_item, null)
                val tagItem = view.findViewById<TextView>(R.id.tagItem)
                tagItem.text = tag
                tagContainer.addView(view)
            }
        }
        // "ALL" and "HIGH_PRAISE" pick their own strings, and every other value, null included,
        // falls to the third string.
        if ("ALL" == data.praiseLimit) {
            praiseLimit.text = getString(R.string.allow_all_users_to_bid)
        } else if ("HIGH_PRAISE" == data.praiseLimit) {
            praiseLimit.text = getString(R.string.only_for_critical_users)
        } else {
            praiseLimit.text = getString(R.string.allow_only_high_according_user_bids)
        }
        // The trading mode is a comma-separated list of codes. For example, "EXPRESS,FACE_TO_FACE"
        // shows the express text, a space, then the face-to-face text, and unknown codes add
        // nothing. Remarks are filled only in this branch. When the field is empty, both mode
        // names are shown joined by " ,".
        if (!StringUtils.isEmpty(data.tradingMode)) {
            val values = data.tradingMode!!.split(",")
            var trading = ""
            for (state in values) {
                if ("EXPRESS" == state) {
                    trading = trading + getString(R.string.express) + " "
                } else if ("FACE_TO_FACE" == state) {
                    trading += getString(R.string.face_to_face)
                }
            }
            tradingMode.text = trading
            remarks.text = data.introduce
        } else {
            tradingMode.text = getString(R.string.express) + " " + ",".plus(
                getString(R.string.face_to_face)
            )
        }
    }

    // Followed shows the filled icon, the cancel-follow text and a grey colour. Not followed shows
    // the follow icon and text in the accent colour.
    private fun setFollowContainer(followed: Boolean) {
        if (followed) {
            followIcon.setBackgroundResource(R.drawable.followed)
            followText.text = getString(R.string.cancel_follow)
            followText.setTextColor(ContextCompat.getColor(this, R.color.color_afafaf))
        } else {
            followIcon.setBackgroundResource(R.drawable.follow)
            followText.text = getString(R.string.follow)
            followText.setTextColor(ContextCompat.getColor(this, R.color.color_DE4F44))
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    // The base setup runs before this screen's layout is set as the content view.
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_auction_detail)
    }

    override fun setStatusBar() {
        // White status bar with alpha 0 and light mode, so the icons are drawn dark on the white
        // bar.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    // Wires all click handlers and then selects the graphic-detail tab. The two tab handlers show
    // one fragment, move the underline image and fake-bold the active tab's text, invalidating
    // both labels so the paint change is drawn.
    override fun setWidgetListener() {
        super.setWidgetListener()
        iconBack.setOnClickListener {
            finish()
        }
        graphicDetailsContainer.setOnClickListener {
            switchFragment(0)
            graphicDetailsImg.visibility = View.VISIBLE
            bidRecordImg.visibility = View.INVISIBLE
            var tp = graphicDetailsText.paint
            tp.isFakeBoldText = true
            tp = bidRecordText.paint
            tp.isFakeBoldText = false
            graphicDetailsText.invalidate()
            bidRecordText.invalidate()
        }
        couponsVisible.setOnClickListener {
            CouponsListActivity.execute(this@AuctionDetailActivity, 3, auctionId)
        }
        bidRecordContainer.setOnClickListener {
            switchFragment(1)
            graphicDetailsImg.visibility = View.INVISIBLE
            bidRecordImg.visibility = View.VISIBLE
            var tp = graphicDetailsText.paint
            tp.isFakeBoldText = false
            tp = bidRecordText.paint
            tp.isFakeBoldText = true
            graphicDetailsText.invalidate()
            bidRecordText.invalidate()
        }
        // If the auction needs a deposit (earnestMoney above zero), the deposit record is checked
        // first. Otherwise the flag is set and the detail reloaded, so the bid popup opens from
        // fresh data. For example, earnestMoney 0 skips the deposit request. Before the first
        // detail arrives, auctionDetailData is null and the same reload path is taken.
        preBid.setOnClickListener {
            isPreBid = true
            bidType = 1
            if (auctionDetailData != null && auctionDetailData!!.earnestMoney > 0
            ) {
                val request = DepositRecordsRequest()
                request.auctionId = intent.getStringExtra("auctionId")
                presenter.depositRecords(request, this@AuctionDetailActivity)
            } else {
                isButtonClick = true
                val auctionId = intent.getStringExtra("auctionId")
                getAuctionDetail(auctionId)
            }
        }
        immediatelyBid.setOnClickListener {
            isPreBid = false
            bidType = 2
            if (auctionDetailData != null && auctionDetailData!!.earnestMoney > 0
            ) {
                val request = DepositRecordsRequest()
                request.auctionId = intent.getStringExtra("auctionId")
                presenter.depositRecords(request, this@AuctionDetailActivity)
            } else {
                isButtonClick = true
                val auctionId = intent.getStringExtra("auctionId")
                getAuctionDetail(auctionId)
            }
        }
        questionAnswerContainer.setOnClickListener {
            SellerQuestionAnswerActivity.execute(
                this@AuctionDetailActivity,
                auctionId
            )
        }
        auctionContainer.setOnClickListener {
            HomeActivity.backWithClearTop(this@AuctionDetailActivity, 1)
        }
        // Selects the first tab on start. This reaches switchFragment, which needs both lateinit
        // fragment fields assigned already (initWidget assigns them), or the access throws.
        graphicDetailsContainer.performClick()
        bottomAnswerFrameLayout.setOnClickListener {
            AnswerManageActivity.execute(this@AuctionDetailActivity, auctionId)
        }
        // The cancel and early-end handlers are separate listener classes built with this
        // activity.
        cancelAuction.setOnClickListener(AuctionDetailActivitySetWidgetListenerClosure10(this))
        earlyEnd.setOnClickListener(AuctionDetailActivitySetWidgetListenerClosure11(this))
        // Share sheet for this auction, passing the seller id and the "AUCTION" type.
        moreContainer.setOnClickListener {
            val popup =
                ShareBottomPopup(this@AuctionDetailActivity, popupListener, userId, "AUCTION", false)
            popup.delayInitView()
            popup.showPopupWindow()
        }
        backToTop.setOnClickListener {
            scrollView.fullScroll(View.FOCUS_UP)
        }
    }

    // Sends "CANCEL" when isCancel is true and "END" otherwise, for the auction id from the last
    // detail. The response is handled by the CancelOrEndAuctionResponse branch of success.
    fun cancelOrAuction(isCancel: Boolean) {
        val request = CancelOrEndAuctionRequest()
        if (isCancel) {
            request.auctionStatus = "CANCEL"
        } else {
            request.auctionStatus = "END"
        }
        presenter.cancelOrEnd(request, this@AuctionDetailActivity, auctionId!!)
    }

    // Finds both tab fragments declared in the layout, then fires the one-time requests:
    // questions, recommendations, item details, bid records and a footprint for this auction. The
    // auction detail itself is requested in onResume. The question count label starts at 0 until
    // the question response replaces it.
    override fun initWidget() {
        super.initWidget()
        bidRecordFragment =
            supportFragmentManager.findFragmentById(R.id.bidRecordFragment) as BidRecordFragment
        graphicDetailFragment =
            supportFragmentManager.findFragmentById(R.id.graphicDetailFragment) as GraphicDetailFragment
        val auctionId = intent.getStringExtra("auctionId")
        getQuestionList()
        guessYouLike()
        getOneItemDetail(auctionId)
        getBiddingRecord(auctionId)
        addFootPrint(auctionId)
        sellerQuestionAnswerNumber.text = getString(R.string.q_a_number, 0.toString())
    }

    // Reloads the detail on every resume, so price, countdown and payment-driven changes are
    // current after returning from another screen.
    override fun onResume() {
        super.onResume()
        val auctionId = intent.getStringExtra("auctionId")
        getAuctionDetail(auctionId)
    }

    // Requests the first page of 10 auctions for the recommendation list.
    private fun guessYouLike() {
        val request = AuctionRequest()
        request.pageNumber = 1
        request.pageSize = 10
        presenter.auction(request, this)
    }

    private fun getSellerDetail(sellerId: String?) {
        val request = SellersRequest()
        request.sellerId = sellerId
        presenter.sellers(request, this)
    }

    private fun getAuctionDetail(auctionId: String?) {
        val request = AuctionsDetailRequest()
        request.auctionId = auctionId
        presenter.auctionDetail(request, this@AuctionDetailActivity)
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so a pending bid popup does not open on the detail reload that onResume
        // triggers later.
        isButtonClick = false
    }

    // Loads only the first 10 bid records into the bid-record fragment.
    private fun getBiddingRecord(auctionId: String?) {
        val request = BiddingsRecordRequest()
        request.auctionId = auctionId
        request.pageNumber = 1
        request.pageSize = 10
        presenter.biddingRecords(request, this)
    }

    // Index 0 shows the graphic-detail fragment and any other index shows the bid-record fragment,
    // hiding the other one. commitAllowingStateLoss lets the switch commit even after the activity
    // state has been saved, instead of throwing.
    private fun switchFragment(index: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (index == 0) {
            fragmentTransaction.show(graphicDetailFragment).hide(bidRecordFragment)
        } else {
            fragmentTransaction.show(bidRecordFragment).hide(graphicDetailFragment)
        }
        fragmentTransaction.commitAllowingStateLoss()

    }

    // Requests the first 10 questions for the auction in the intent.
    private fun getQuestionList() {
        val request = QuestionRequest()
        request.auctionId = intent.getStringExtra("auctionId")
        request.pageNumber = 1
        request.pageSize = 10
        presenter.getQuestionList(request, this@AuctionDetailActivity)
    }

    private fun addFootPrint(auctionId: String?) {
        val request = AddFootPrintsRequest()
        request.auctionId = auctionId
        presenter.addFootPrint(request, this@AuctionDetailActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls destory on the shared WxPayListenerUtils instance that the WeChat branch of
        // success registered this activity with.
        WxPayListenerUtils.instance.destory()
    }

    companion object {

        /**
         * Starts the screen with the auction id under the "auctionId" extra, which every request
         * here reads. A null id is passed through as is.
         */
        fun execute(activity: Activity, auctionId: String?) {
            val intent = Intent(
                activity,
                AuctionDetailActivity::class.java
            )
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }

}
