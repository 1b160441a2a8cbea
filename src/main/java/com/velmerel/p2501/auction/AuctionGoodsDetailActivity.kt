/*
 * Shows the detail page for one stock item and lets the viewer buy it, add it to the cart, follow
 * the seller, read questions and share it, or, when the viewer is the seller, edit or delete it.
 * initWidget and onResume send presenter requests keyed by the "auctionId" intent extra. Each
 * reply comes back through success, which picks a branch by the reply's runtime type, fills views
 * and stores fields. Click listeners and popups later read those fields (oneGoodsResponse,
 * oneItemResponse, seller, userId, username, stockId), so what a tap does depends on which replies
 * have arrived. WeChat Pay and Alipay results both end by opening the bid popup when
 * auctionDetailData is set.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.auction.adapter.GuessLikeAdapter
import com.velmerel.p2501.auction.fragment.BidRecordFragment1
import com.velmerel.p2501.auction.fragment.GraphicDetailFragment1
import com.velmerel.p2501.base.BaseFragmentAdapter
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.coupons.CouponsListActivity
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.home.ShareBottomPopup
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.velmerel.p2501.service.vo.AddFootPrintsRequest
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.AuctionsDetailResponse
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import com.velmerel.p2501.service.vo.CreateOrderIdResponse
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.service.vo.EvaluationResponse
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetGoodsRequest
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOneGoodsResponse
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.service.vo.ModifyStockRequest
import com.velmerel.p2501.service.vo.ModifyStockResponse
import com.velmerel.p2501.service.vo.QuestionRequest
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.service.vo.SellersRequest
import com.velmerel.p2501.service.vo.SellersResponse
import com.velmerel.p2501.service.vo.ShoppingCartResponse
import com.velmerel.p2501.service.vo.WeChatResponse
import com.velmerel.p2501.shop.ShoppingCartActivity
import com.velmerel.p2501.ui.BidNowPopup
import com.velmerel.p2501.ui.ImmediateBuyPopup
import com.velmerel.p2501.ui.NoScrollViewPager
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.GlideImageLoader
import com.velmerel.p2501.utils.RxAndroidUtil
import com.velmerel.p2501.wxapi.WxPayListenerUtils
import com.velmerel.p2501.wxapi.WxPayResultListener
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM

import java.util.concurrent.atomic.AtomicReference

/**
 * Acts as its own presenter view, so every request result returns through success or failed. It
 * also implements WxPayResultListener so a WeChat Pay result can reach payResult after the
 * WeChatResponse branch registers this instance.
 */
class AuctionGoodsDetailActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView, WxPayResultListener {
    /**
     * Seller id from the last SellersResponse, so it stays null until that reply arrives. The
     * message action needs it non-empty, and the share popup is passed its current value.
     */
    internal var userId: String? = null
    private var userAvatar: String? = null
    /**
     * Set from isSeller in the goods reply and read by the QuestionResponse branch. If the
     * question reply arrives before the goods reply, the Q&A block is laid out as for a buyer
     * until onResume sends the next question request.
     */
    private var seller: Boolean = false
    /**
     * Set by the seller, goods and collect replies; only the last of the three to arrive is kept.
     */
    private var plantGrass: Boolean = false
    /**
     * Assigned before the null check in the goods branch, so a reply with null data clears an
     * earlier value. The edit and buy listeners treat null as "not loaded yet".
     */
    internal var oneGoodsResponse: GetOneGoodsResponse.DataBean? = null
    /**
     * Seller display name; the message action starts a chat only when both this and userId are
     * non-empty.
     */
    internal var username: String? = null


    /**
     * Maps the WeChat result code: 0 shows the success toast and then the bid popup, -2 shows the
     * cancel toast, and any other code shows the failure toast.
     */
    override fun payResult(resp: BaseResp) {
        if (resp.errCode == 0) {
            showCenterToast(getString(R.string.pay_success));
            if (null != auctionDetailData) {
                // Builds a new popup on every successful payment and stores it in the lateinit
                // field, which is never read before this assignment in the code here.
                bidNowPopup = BidNowPopup(this, popupViewOnclickListener);
                bidNowPopup.delayInitView(auctionDetailData!!, isPreBid);
                bidNowPopup.showPopupWindow();
            }
        } else if (resp.errCode == -2) {
            showCenterToast(getString(R.string.user_cancel));
        } else {
            showCenterToast(getString(R.string.pay_fail));
        }
    }

    /**
     * Called by the base activity to create the presenter that every request method below uses
     * through presenter!!.
     */
    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Single sink for all presenter replies. It dispatches on the reply's class, and a reply of
     * any other type is ignored. Most branches act only on code 200 and otherwise show the
     * server's msg as a toast.
     */
    override fun success(response: Any?) {
        // Seller reply: fills the seller card, stores the seller's id, avatar and name, and wires
        // the three seller-related tap targets.
        if (response is SellersResponse) {
            if (200 == response.code) {
                val data = response.data
                if (data != null) {
                    findViewById<TextView>(ViewIds.userName).text = data.username
                    userId = data.sellerId
                    userAvatar = data.avatarPath
                    username = data.username
                    // data.totalNumber.toString() + "" only turns the number into the string the
                    // format resource expects; for example 12 becomes "12".
                    findViewById<TextView>(ViewIds.userCommentNumber).text = getString(R.string.comment_number_bottom, data.totalNumber.toString() + "")
                    findViewById<TextView>(ViewIds.praiseRate).text = getString(R.string.praiserate, data.praiseRate.toString())
                    Helper.loadCardImg(this, findViewById<CircleImageView>(ViewIds.userImg), CommonUtils.getImageViewAddress(data.avatarPath, 1),
                            R.drawable.default_user_icon)
                    // plantGrass must be present in the seller reply; the !! throws a
                    // NullPointerException if it is null. The value drives both the follow state
                    // and plantGrass.
                    isFollow = data.plantGrass!!
                    plantGrass = data.plantGrass!!
                    setFollowContainer(isFollow)
                    // The listeners capture this reply's data, so taps always use the seller from
                    // the latest reply, not from the fields.
                    findViewById<LinearLayout>(ViewIds.allGoodsContainer).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AuctionCategoryDetailActivity.execute(this@AuctionGoodsDetailActivity, null, data.sellerId, null,
                                    null, null, null, null, null,
                                    data.username, false);
                        }
                    })
                    findViewById<LinearLayout>(ViewIds.userContainer).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            EvaluationDetailActivity.execute(this@AuctionGoodsDetailActivity, data, intent.getStringExtra("auctionId"));
                        }
                    })
                    // The follow tap is handled by a separate listener class that receives this
                    // activity and the seller data wrapped in an AtomicReference.
                    findViewById<LinearLayout>(ViewIds.followContainer).setOnClickListener(AuctionGoodsDetailActivitySuccessClosure3(this, AtomicReference<SellersResponse.DataBean?>(data)));
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is QuestionResponse) {
            if (200 == response.code) {
                this.questionData = response.data
                if (seller) {
                    // When count is positive the badge shows the number, for example 3 gives "3".
                    // When count is zero the bar stays visible but the badge is hidden.
                    if (response.count > 0) {
                        findViewById<FrameLayout>(ViewIds.bottomAnswerFrameLayout)!!.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.answerNumber)!!.text = response.count.toString() + ""
                        findViewById<TextView>(ViewIds.answerNumber)!!.visibility = View.VISIBLE
                        findViewById<FrameLayout>(ViewIds.bottomAnswerFrameLayout)!!.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.answerNumber)!!.visibility = View.GONE
                        findViewById<FrameLayout>(ViewIds.bottomAnswerFrameLayout)!!.visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(ViewIds.questionAnswerContainer)!!.visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(ViewIds.bottomAnswerFrameLayout)!!.visibility = View.GONE
                    findViewById<TextView>(ViewIds.answerNumber)!!.visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.questionAnswerContainer)!!.visibility = View.VISIBLE
                    // The buyer preview shows at most two entries: the first entry's problem in
                    // the first row and, when there are two or more, the second entry's problem in
                    // the second row.
                    val data = response.data
                    if (null == data || data.isEmpty()) {
                        findViewById<LinearLayout>(ViewIds.sellerQAContainer)!!.visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(ViewIds.sellerQAContainer)!!.visibility = View.VISIBLE
                        if (data.isNotEmpty()) {
                            findViewById<LinearLayout>(ViewIds.sellerQAContainer)!!.visibility = View.VISIBLE
                            findViewById<View>(ViewIds.answerContainer)!!.visibility = View.VISIBLE
                            if (data.isNotEmpty()) {
                                findViewById<LinearLayout>(ViewIds.content1Container)!!.visibility = View.VISIBLE
                                // The second row is hidden first so that a single question shows
                                // one row; it is shown again below only when size is 2 or more.
                                findViewById<LinearLayout>(ViewIds.content2Container)!!.visibility = View.GONE
                                if (StringUtils.isEmpty(data[0].problem)) {
                                    findViewById<ImageView>(ViewIds.ask1).visibility = View.GONE
                                } else {
                                    findViewById<ImageView>(ViewIds.ask1).visibility = View.VISIBLE
                                }
                                findViewById<TextView>(ViewIds.content1)!!.text = data[0].problem
                            }
                            if (data.size >= 2) {
                                findViewById<LinearLayout>(ViewIds.content2Container)!!.visibility = View.VISIBLE
                                if (StringUtils.isEmpty(data[1].answer)) {
                                    findViewById<ImageView>(ViewIds.ask2).visibility = View.GONE
                                } else {
                                    findViewById<ImageView>(ViewIds.ask2).visibility = View.VISIBLE
                                }
                                findViewById<TextView>(ViewIds.content2)!!.text = data[1].problem
                            }
                        } else {
                            findViewById<LinearLayout>(ViewIds.sellerQAContainer)!!.visibility = View.GONE
                            findViewById<View>(ViewIds.answerContainer)!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is AuctionsResponse) {
            // Recommendation reply: a null or empty list leaves the RecyclerView as it was.
            // Otherwise a new adapter replaces any earlier one.
            if (200 == response.code) {
                val data = response.data
                if (data != null && data.isNotEmpty()) {
                    var guessLikeAdapter = GuessLikeAdapter(R.layout.layout_guess_like_item, data);
                    guessLikeAdapter.isAuction = false;
                    findViewById<RecyclerView>(ViewIds.guessLikeList).adapter = guessLikeAdapter;
                    guessLikeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                            // A tapped item opens a new instance of this activity, passing the
                            // item's stockId as the auctionId extra.
                            var data = guessLikeAdapter.getItem(position);
                            if (null != data) {
                                execute(this@AuctionGoodsDetailActivity, data.stockId);
                            }
                        }
                    });
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is FollowResponse) {
            // The reply's data is the follow state after the toggle, so the field and the follow
            // button are both updated from the server.
            if (response.code == 200) {
                isFollow = response.data
                setFollowContainer(isFollow)
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is CollectsGoodsResponse) {
            // Only updates plantGrass; a failed collect reply is dropped with no toast.
            if (200 == response.code) {
                this.plantGrass = response.data
            }
        } else if (response is WeChatResponse) {
            // Builds the WeChat Pay request from the server-signed fields. packageValue is the
            // fixed string rather than a server field. A non-200 code or null data is dropped with
            // no message.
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
                    // Registered after sending, so the result is delivered to payResult. The
                    // registration is released in onDestroy.
                    WxPayListenerUtils.instance.wxPayResultListener = this
                }
            }
        } else if (response is AlipayResponse) {
            // The reply's data is the order string passed to the Alipay SDK; an empty string or
            // non-200 code skips payment with no message.
            if (200 == response.code && !StringUtils.isEmpty(response.data)) {
                // PayTask.payV2 blocks until the payment flow ends, so the call is wrapped in an
                // Observable. RxAndroidUtil.subscribeForDialog decides how it is run.
                val observable = Observable.create(object : ObservableOnSubscribe<Map<String, String>> {
                    override fun subscribe(em: ObservableEmitter<Map<String, String>>) {
                        em.onNext(PayTask(this@AuctionGoodsDetailActivity).payV2(response.data, true))
                    }
                })
                RxAndroidUtil.subscribeForDialog(observable, object : Consumer<Map<String, String>> {
                    override fun accept(map: Map<String, String>) {
                        // Only a resultStatus of "9000" counts as success here. A missing key or
                        // any other status shows the failure toast, as does an error from the
                        // Observable.
                        if (map.containsKey("resultStatus") && map["resultStatus"] == "9000") {
                            showCenterToast(R.string.pay_success)
                            if (null != auctionDetailData) {
                                bidNowPopup = BidNowPopup(this@AuctionGoodsDetailActivity, popupViewOnclickListener)
                                bidNowPopup.delayInitView(auctionDetailData!!, isPreBid)
                                bidNowPopup.showPopupWindow()
                            }
                        } else {
                            showCenterToast(R.string.pay_fail)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        showCenterToast(R.string.pay_fail)
                    }

                }, AuctionGoodsDetailActivitySuccessClosure7)
            }
        } else if (response is GetOneGoodsResponse) {
            // Goods reply: records whether the viewer is the seller and the stockId, switches the
            // whole page between seller and buyer layouts, then fills price, sales and stock
            // counts.
            if (response.code == 200) {
                val data = response.data
                oneGoodsResponse = response.data;
                if (data != null) {
                    seller = data.isSeller
                    stockId = data.stockId
                    // The seller layout hides the seller card, Q&A, recommendations and buy
                    // buttons, and shows delete and edit. The buyer branch reverses each of these
                    // views.
                    if (data.isSeller) {
                        findViewById<LinearLayout>(ViewIds.userContainer).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.questionAnswerContainer)!!.visibility = View.GONE
                        findViewById<View>(ViewIds.userLine)!!.visibility = View.GONE
                        findViewById<View>(ViewIds.line)!!.visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.sellerQAContainer)!!.visibility = View.GONE
                        findViewById<View>(ViewIds.answerContainer)!!.visibility = View.GONE
                        findViewById<View>(ViewIds.guessLikeLine)!!.visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.guessLikeContainer)!!.visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.allGoodsContainer)!!.visibility = View.GONE
                        findViewById<TextView>(ViewIds.immediatelyBuy)!!.visibility = View.GONE
                        findViewById<TextView>(ViewIds.addShoppingCart)!!.visibility = View.GONE
                        findViewById<TextView>(ViewIds.delete)!!.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.edit)!!.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.immediatelyBuy)!!.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.addShoppingCart)!!.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.delete)!!.visibility = View.GONE
                        findViewById<TextView>(ViewIds.edit)!!.visibility = View.GONE
                        findViewById<View>(ViewIds.answerContainer)!!.visibility = View.VISIBLE
                        findViewById<View>(ViewIds.guessLikeLine)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.questionAnswerContainer)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.guessLikeContainer)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.userContainer).visibility = View.VISIBLE
                        findViewById<View>(ViewIds.userLine)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.allGoodsContainer)!!.visibility = View.VISIBLE
                        findViewById<View>(ViewIds.line)!!.visibility = View.VISIBLE

                    }
                    // As in the seller branch, plantGrass must be non-null here or the !! throws.
                    this.plantGrass = data.plantGrass!!
                    findViewById<TextView>(ViewIds.price)!!.text = Helper.formatNormalPrice(data.price)
                    findViewById<TextView>(ViewIds.buyerNumber).text = getString(R.string.buyered_number, data.sales.toString() + "")
                    findViewById<TextView>(ViewIds.surplusNumber).text = getString(R.string.surplus_number, data.amount.toString() + "")
                    // The cart button sends a DeleteOrderRequest whose orderId is this goods'
                    // stockId to presenter.changeWanted.
                    findViewById<TextView>(ViewIds.addShoppingCart).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            val request = DeleteOrderRequest()
                            request.orderId = data.stockId
                            presenter!!.changeWanted(request, this@AuctionGoodsDetailActivity)

                        }
                    })
                    // The seller request is sent only from here, so the seller card always loads
                    // after the goods reply and uses the goods' userId.
                    getSellerDetail(data.userId)
                }
            }
        } else if (response is ModifyStockResponse) {
            // Handles the reply to deleteGoods. The msg toast and the jump to the home screen's
            // tab 1 happen whatever the reply code is.
            showCenterToast(response.msg)
            HomeActivity.backWithClearTop(this, 1)
        } else if (response is GetOneItemResponse) {
            // Item reply: no code check. It stores the data, uses the title for both the content
            // text and the top bar, and fills the image banner and coupon entry.
            oneItemResponse = response.data
            val data = oneItemResponse;
            if (data != null) {
                findViewById<TextView>(ViewIds.content).text = data.title
                findViewById<TextView>(ViewIds.titleText).text = data.title
                setDetailWidgetData(data)
            }
        } else if (response is CreateOrderIdResponse) {
            // On 200 the returned order id opens OrderDetailActivity; otherwise only the msg is
            // shown.
            if (response.code == 200) {
                OrderDetailActivity.execute(this, response.data, true)
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is EvaluationResponse) {

        } else if (response is ShoppingCartResponse) {
            // Both outcomes show the server's msg.
            if (response.code == 200) {
                showCenterToast(response.msg)
            } else {
                showCenterToast(response.msg)

            }
        }
    }

    /**
     * Item data from the item reply. The edit action, the buy action's image copy and all four
     * share actions read it, and share returns early while it is null.
     */
    internal var oneItemResponse: GetOneItemResponse.DataBean? = null

    /**
     * images is a single ';'-separated string. For "a.jpg;b.jpg" the raw names [a.jpg, b.jpg] go
     * to the full-screen viewer on tap, and the converted addresses go to the banner.
     */
    private fun setDetailWidgetData(data: GetOneItemResponse.DataBean) {
        val stringList = ArrayList<String>()
        val list = ArrayList<String>();
        val images = data.images
        if (!StringUtils.isEmpty(images)) {
            val split = images!!.split(";")
            for (s in split) {
                list.add(s)
                stringList.add(CommonUtils.getImageViewAddress(s, 1))
            }
            // The click listener is set only when images is non-empty. With no images the banner
            // is started with an empty list and no new listener.
            findViewById<Banner>(ViewIds.banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    ViewPagerActivity.execute(this@AuctionGoodsDetailActivity, list, position);
                }
            })
        }
        findViewById<Banner>(ViewIds.banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(ViewIds.banner).setImages(stringList)
        // Banner pages turn every 10 * 1000 ms, that is, every 10 seconds.
        findViewById<Banner>(ViewIds.banner).setDelayTime(10 * 1000)
        findViewById<Banner>(ViewIds.banner).start()
        // hasBatch decides whether the coupon entry row is shown; its tap handler is wired in
        // setWidgetListener.
        if (data.hasBatch) {
            findViewById<LinearLayout>(ViewIds.couponsVisible).visibility = View.VISIBLE;
        } else {
            findViewById<LinearLayout>(ViewIds.couponsVisible).visibility = View.GONE;
        }
    }

    /**
     * Draws the follow button for the given state: the followed icon with the cancel-follow label
     * in grey, or the follow icon with the follow label in red.
     */
    private fun setFollowContainer(isFollow: Boolean) {
        if (isFollow) {
            findViewById<ImageView>(ViewIds.followIcon)
                    .setBackgroundResource(R.drawable.followed)
            findViewById<TextView>(ViewIds.followText)
                    .setText(getString(R.string.cancel_follow))
            findViewById<TextView>(ViewIds.followText)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_afafaf))
        } else {
            findViewById<ImageView>(ViewIds.followIcon)
                    .setBackgroundResource(R.drawable.follow)
            findViewById<TextView>(ViewIds.followText)
                    .setText(getString(R.string.follow))
            findViewById<TextView>(ViewIds.followText)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_DE4F44))
        }
    }

    /**
     * All request failures go to the base class's handleError; no field is reset, so earlier data
     * stays on screen.
     */
    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    /**
     * Used by both payment success paths to build the bid popup; it is not assigned in the code
     * here, so those paths open no popup while it stays null.
     */
    internal var auctionDetailData: AuctionsDetailResponse.DataBean? = null
    /**
     * Holds the last question list from the question reply; it is written there but not read again
     * in the code here.
     */
    private var questionData: List<QuestionResponse.DataBean>? = null

    /**
     * Sets the layout that every findViewById lookup in this class expects.
     */
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_auction_good_detail1)
    }

    /**
     * Wires every static tap target once. The ViewPager holds two fragments for the same
     * auctionId: index 0 is the graphic detail and index 1 is the bid record.
     */
    override fun setWidgetListener() {
        super.setWidgetListener()
        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(ViewIds.topId))
        findViewById<ImageView>(ViewIds.iconBack)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<RelativeLayout>(ViewIds.graphicDetailsContainer)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The two tab handlers mirror each other: the chosen tab shows its
                        // underline image, gets a fake-bold label, and selects its ViewPager
                        // index.
                        findViewById<ImageView>(ViewIds.graphicDetailsImg).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.evaluationImg).visibility = View.INVISIBLE
                        findViewById<TextView>(ViewIds.graphicDetailsText)
                                .paint.isFakeBoldText = true
                        findViewById<TextView>(ViewIds.evaluationText)
                                .paint.isFakeBoldText = false

                        findViewById<NoScrollViewPager>(ViewIds.viewpager).currentItem = 0
                    }
                })
        findViewById<RelativeLayout>(ViewIds.evaluationContainer)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        findViewById<ImageView>(ViewIds.graphicDetailsImg).visibility = View.INVISIBLE
                        findViewById<ImageView>(ViewIds.evaluationImg).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.graphicDetailsText)
                                .paint.isFakeBoldText = false
                        findViewById<TextView>(ViewIds.evaluationText)
                                .paint.isFakeBoldText = true
                        findViewById<TextView>(ViewIds.graphicDetailsText).invalidate()

                        findViewById<NoScrollViewPager>(ViewIds.viewpager).currentItem = 1
                    }
                })
        // Delete taps are handled by a separate listener class that receives this activity.
        findViewById<TextView>(ViewIds.delete).setOnClickListener(AuctionGoodsDetailActivitySetWidgetListenerClosure4(this))
        findViewById<TextView>(ViewIds.edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Edit needs both the item and the goods replies. It copies price, amount, sales
                // and delivery place from the goods data onto the item before passing it to
                // ReleaseCollectActivity; until both replies arrive, the tap does nothing.
                if (null != oneItemResponse && null != oneGoodsResponse) {
                    oneItemResponse!!.price = oneGoodsResponse!!.price;
                    oneItemResponse!!.amount = oneGoodsResponse!!.amount;
                    oneItemResponse!!.sales = oneGoodsResponse!!.sales;
                    oneItemResponse!!.placeOfDelivery = oneGoodsResponse!!.placeOfDelivery;
                    ReleaseCollectActivity.execute(this@AuctionGoodsDetailActivity, true, oneItemResponse)
                }
            }
        })
        findViewById<TextView>(ViewIds.immediatelyBuy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The buy popup shares popupViewOnclickListener with the bid popup. The item's
                // images are copied onto the goods data only when both replies exist, and
                // oneGoodsResponse is passed even if it is still null.
                val immediateBuyPopup = ImmediateBuyPopup(this@AuctionGoodsDetailActivity, popupViewOnclickListener)
                if (null != oneItemResponse && null != oneGoodsResponse) {
                    oneGoodsResponse!!.images = oneItemResponse!!.images;
                }
                immediateBuyPopup.delayInitView(oneGoodsResponse);
                immediateBuyPopup.showPopupWindow()
            }
        })
        findViewById<LinearLayout>(ViewIds.questionAnswerContainer)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        SellerQuestionAnswerActivity.execute(this@AuctionGoodsDetailActivity,
                                intent.getStringExtra("auctionId")
                        )
                    }
                })
        // Jumps to the home screen's tab 1 with the back stack cleared above it.
        findViewById<LinearLayout>(ViewIds.auctionContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HomeActivity.backWithClearTop(this@AuctionGoodsDetailActivity, 1)
            }
        })
        findViewById<LinearLayout>(ViewIds.bottomAnswerContainer)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        AnswerManageActivity.execute(this@AuctionGoodsDetailActivity, intent.getStringExtra("auctionId"))
                    }
                })
        findViewById<ImageView>(ViewIds.moreContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The share popup reports its choice by display name to popupListener; userId is
                // passed as it stands, even if the seller reply has not arrived.
                val popup = ShareBottomPopup(this@AuctionGoodsDetailActivity, popupListener, userId, "AUCTION", false)
                popup.delayInitView()
                popup.showPopupWindow()
            }
        })
        findViewById<LinearLayout>(ViewIds.shoppingCartLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShoppingCartActivity.execute(this@AuctionGoodsDetailActivity)
            }
        })
        findViewById<LinearLayout>(ViewIds.couponsVisible).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the coupon list with mode 3 and the stockId from the goods reply, which is
                // null before that reply.
                CouponsListActivity.execute(this@AuctionGoodsDetailActivity, 3, stockId)
            }
        })
        // The fragment order must match the indices used by the two tab handlers above.
        val adapter = BaseFragmentAdapter(supportFragmentManager)
        val auctionId = intent.getStringExtra("auctionId")
        adapter.addFragment(GraphicDetailFragment1.getFragment(auctionId))
        adapter.addFragment(BidRecordFragment1.getFragment(intent.getStringExtra("auctionId")))
        findViewById<NoScrollViewPager>(ViewIds.viewpager).adapter = adapter
    }

    /**
     * Asks the presenter to set this item's stock status to "DELETED"; the ModifyStockResponse
     * branch then shows the msg and leaves for the home screen.
     */
    fun deleteGoods(stockId: String?) {
        val modifyStockRequest = ModifyStockRequest()
        modifyStockRequest.itemId = stockId
        modifyStockRequest.stockStatus = "DELETED";
        presenter!!.modifyStock(modifyStockRequest, this)
    }

    /**
     * Assigned only by the two payment success paths; reading it before either one runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var bidNowPopup: BidNowPopup
    /**
     * Passed to BidNowPopup.delayInitView; nothing in this class sets it to true.
     */
    internal var isPreBid: Boolean = false
    /**
     * Set from the goods reply and used by the coupon list; it stays null until that reply
     * arrives.
     */
    internal var stockId: String? = null;
    /**
     * One shared listener instance, handed to both the bid popup and the immediate-buy popup.
     */
    private val popupViewOnclickListener = AuctionGoodsDetailActivityPopupViewOnclickListenerClosure(this)

    /**
     * Chooses the action by comparing the clicked name with localized string resources. The home
     * action goes to tab 0, the message action opens a private chat with the seller, and the four
     * share actions differ only in target platform.
     */
    private val popupListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            if (name == getString(R.string.home)) {
                HomeActivity.backWithClearTop(this@AuctionGoodsDetailActivity, 0)
            } else if (name == getString(R.string.message)) {
                // The chat needs both the seller's id and name from the seller reply; before that
                // reply the tap does nothing.
                if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(username)) {
                    CommonUtils.refreshRongYunUserDetail();
                    RongIM.getInstance().startPrivateChat(this@AuctionGoodsDetailActivity, userId, username)
                }
            } else if (name == getString(R.string.wechat)) {
                // Each share branch needs the item reply; the shared page link carries the item's
                // itemId as a query parameter.
                if (oneItemResponse == null) return;
                var url = "http://www.auction-shop.example/productDetail2.html?stockId=${oneItemResponse!!.itemId}&text=0";
                var umImage: UMImage;
                var umWeb = UMWeb(url)
                umWeb.setTitle(oneItemResponse!!.title) // 标题
                // The thumbnail is the first image name appended to END_POINT_IMAGE_VIEW.
                // Splitting a non-empty string yields at least one element, so split[0] exists;
                // with no images the launcher icon is used.
                if (!StringUtils.isEmpty(oneItemResponse!!.images)) {
                    var split = oneItemResponse!!.images!!.split(";");
                    if (split.isEmpty()) {
                        umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                    } else {
                        var url = CommonConstant.END_POINT_IMAGE_VIEW + split[0];
                        umImage = UMImage(this@AuctionGoodsDetailActivity, url);
                    }
                } else {
                    umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                }
                umWeb.setThumb(umImage)  //缩略图
                umWeb.setDescription(oneItemResponse!!.introduce)//描述
                ShareAction(this@AuctionGoodsDetailActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)//回调监听器
                        .share();
            } else if (name == getString(R.string.friend_circle)) {
                // Same link, title, thumbnail and description as the WeChat branch, sent to
                // WEIXIN_CIRCLE.
                if (oneItemResponse == null) return;
                var url = "http://www.auction-shop.example/productDetail2.html?stockId=${oneItemResponse!!.itemId}&text=0";
                var umImage: UMImage;
                var umWeb = UMWeb(url)
                umWeb.setTitle(oneItemResponse!!.title) // 标题
                if (!StringUtils.isEmpty(oneItemResponse!!.images)) {
                    var split = oneItemResponse!!.images!!.split(";");
                    if (split.isEmpty()) {
                        umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                    } else {
                        var url = CommonConstant.END_POINT_IMAGE_VIEW + split[0];
                        umImage = UMImage(this@AuctionGoodsDetailActivity, url);
                    }
                } else {
                    umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                }
                umWeb.setThumb(umImage)  //缩略图
                umWeb.setDescription(oneItemResponse!!.introduce)//描述
                ShareAction(this@AuctionGoodsDetailActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)//回调监听器
                        .share();
            } else if (name == getString(R.string.qq)) {
                // Same content again, sent to QQ.
                if (oneItemResponse == null) return;
                var url = "http://www.auction-shop.example/productDetail2.html?stockId=${oneItemResponse!!.itemId}&text=0";
                var umImage: UMImage;
                var umWeb = UMWeb(url)
                umWeb.setTitle(oneItemResponse!!.title) // 标题
                if (!StringUtils.isEmpty(oneItemResponse!!.images)) {
                    var split = oneItemResponse!!.images!!.split(";");
                    if (split.isEmpty()) {
                        umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                    } else {
                        var url = CommonConstant.END_POINT_IMAGE_VIEW + split[0];
                        umImage = UMImage(this@AuctionGoodsDetailActivity, url);
                    }
                } else {
                    umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                }
                umWeb.setThumb(umImage)  //缩略图
                umWeb.setDescription(oneItemResponse!!.introduce)//描述
                ShareAction(this@AuctionGoodsDetailActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)//回调监听器
                        .share();
            } else if (name == getString(R.string.weibo)) {
                // Same content again, sent to SINA.
                if (oneItemResponse == null) return;
                var url = "http://www.auction-shop.example/productDetail2.html?stockId=${oneItemResponse!!.itemId}&text=0";
                var umImage: UMImage;
                var umWeb = UMWeb(url)
                umWeb.setTitle(oneItemResponse!!.title) // 标题
                if (!StringUtils.isEmpty(oneItemResponse!!.images)) {
                    var split = oneItemResponse!!.images!!.split(";");
                    if (split.isEmpty()) {
                        umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                    } else {
                        var url = CommonConstant.END_POINT_IMAGE_VIEW + split[0];
                        umImage = UMImage(this@AuctionGoodsDetailActivity, url);
                    }
                } else {
                    umImage = UMImage(this@AuctionGoodsDetailActivity, R.mipmap.ic_launcher)
                }
                umWeb.setThumb(umImage)  //缩略图
                umWeb.setDescription(oneItemResponse!!.introduce)//描述
                ShareAction(this@AuctionGoodsDetailActivity)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)//回调监听器
                        .share();
            }
        }
    }
    /**
     * Turns share callbacks into toasts: success and cancel use string resources, and errors show
     * the throwable's message; onStart does nothing.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onResult(platform: SHARE_MEDIA) {
            showCenterToast(getString(R.string.share_success));
        }

        override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
            showCenterToast(throwable.message);
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            showCenterToast(getString(R.string.cancel_share));
        }
    }

    /**
     * Sends four requests in this order: goods, item, recommendations and footprint. Their replies
     * can reach success in any order, which is why the listeners check for null. The Q&A count
     * label starts at 0.
     */
    override fun initWidget() {
        super.initWidget()
        val auctionId = intent.getStringExtra("auctionId");
        getAuctionGoodsDetail(auctionId);
        getOneItemDetail(auctionId);
        guessYouLike();
        addFootPrint(auctionId)
        findViewById<TextView>(ViewIds.sellerQuestionAnswerNumber).text = getString(R.string.q_a_number, 0.toString() + "")
    }

    /**
     * Refetches the question list each time the page returns to the foreground, not only on the
     * first start.
     */
    override fun onResume() {
        super.onResume()
        getQuestionList()
    }

    internal var isFollow: Boolean = false

    /**
     * 猜你喜欢
     */
    private fun guessYouLike() {
        val request = GetGoodsRequest();
        request.pageNumber = 1;
        request.pageSize = 10;
        request.stockType = "DIRECT";
        presenter!!.getGoodsList(request, this)
    }

    /**
     * 卖家详情
     */
    private fun getSellerDetail(userId: String?) {
        // Its reply fills the seller card and sets userId, username and the follow state.
        val request = SellersRequest();
        request.sellerId = userId;
        presenter!!.sellers(request, this)
    }

    /**
     * The auctionId extra is sent as the stockId; the reply decides the seller or buyer layout and
     * starts the seller request.
     */
    private fun getAuctionGoodsDetail(stockId: String?) {
        val request = GetOneGoodsRequest();
        request.stockId = stockId
        presenter!!.getOneGoods(request, this)
    }

    /**
     * Same request type and id as the goods request, but sent to getOneItem; the reply supplies
     * the title, images and coupon flag.
     */
    private fun getOneItemDetail(stockId: String?) {
        val request = GetOneGoodsRequest();
        request.stockId = stockId
        presenter!!.getOneItem(request, this)
    }

    /**
     * 问答详情
     */
    private fun getQuestionList() {
        // Asks for the first 10 questions for the auctionId extra; only the count and the first
        // two entries are shown.
        val request = QuestionRequest()
        request.auctionId = intent.getStringExtra("auctionId")
        request.pageNumber = 1
        request.pageSize = 10
        presenter!!.getQuestionList(request, this)
    }

    private fun addFootPrint(auctionId: String?) {
        // Sends the auctionId extra so the presenter can record a footprint; success has no branch
        // for a footprint reply.
        var addFootRequest = AddFootPrintsRequest();
        addFootRequest.auctionId = auctionId;
        presenter!!.addFootPrint(addFootRequest, this);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WeChat Pay listener registration made in the WeChatResponse branch.
        WxPayListenerUtils.instance.destory()
    }

    companion object {
        /**
         * Launches this page with the given id as the "auctionId" extra, which every request and
         * fragment here reads; a null id is passed through unchanged.
         */
        fun execute(activity: Activity, auctionId: String?) {
            val intent = Intent(activity,
                    AuctionGoodsDetailActivity::class.java)
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }

}
