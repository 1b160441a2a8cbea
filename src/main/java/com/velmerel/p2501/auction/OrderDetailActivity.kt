/*
 * Shows one order's detail screen for either its buyer or its seller, and runs the order's
 * payment, shipping, address, coupon and review actions. The order id travels in the "ORDER_ID"
 * extra; initWidget sends the order and logistics requests through AuctionPresenter, and every
 * reply comes back into success(), which dispatches on the response type. An order reply goes to
 * setView, which fills the fields, builds the goods rows, computes the payable total and rewires
 * the buttons for the current orderStatus. Payment results arrive through the Alipay result map,
 * payResult for WeChat, or an AddAccountResponse, and each success reloads the order. Coupon picks
 * arrive as EventBus events and adjust the price text in place, which then serves as the running
 * total.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.OrderDetailGoodsListAdapter
import com.velmerel.p2501.dialog.CancelOrderDialog
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.listener.SendGoodPopupViewOnclickListener
import com.velmerel.p2501.mine.AddressActivity
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.CompaniesResponse
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.service.vo.DeleteOrderResponse
import com.velmerel.p2501.service.vo.DeliverAddressRequest
import com.velmerel.p2501.service.vo.DeliverAddressResponse
import com.velmerel.p2501.service.vo.DeliveryRequest
import com.velmerel.p2501.service.vo.DeliveryResponse
import com.velmerel.p2501.service.vo.GetOrdersInfoRequest
import com.velmerel.p2501.service.vo.GetOrdersInfoResponse
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.ReceiptResponse
import com.velmerel.p2501.service.vo.WeChatResponse
import com.velmerel.p2501.ui.PaymentMethodPopup
import com.velmerel.p2501.ui.SendGoodsPopup
import com.velmerel.p2501.utils.BigDecimalUtils
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.RxAndroidUtil
import com.velmerel.p2501.utils.SimpleDividerItemDecoration
import com.velmerel.p2501.utils.ToolDateTime
import com.velmerel.p2501.wxapi.WxPayListenerUtils
import com.velmerel.p2501.wxapi.WxPayResultListener
import com.blankj.utilcode.util.StringUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's BaseView, so every network reply lands in success() or failed(). As
 * WxPayResultListener it receives WeChat payment outcomes in payResult.
 */
class OrderDetailActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView, WxPayResultListener {
    /**
     * Created in initWidget. setView refills it on every order reply, and onEventBusMessage reads
     * its rows by checkIndex.
     */
    lateinit var orderDetailGoodsListAdapter: OrderDetailGoodsListAdapter
    private var paymentMethodPopup: PaymentMethodPopup? = null
    private var amount = 0.00
    /**
     * Holds the order's closeTimestamp from the last order reply. The buyer's pay button passes it
     * to PaymentMethodPopup.
     */
    private var time = 0L

    /**
     * Carrier choices for the seller's ship popup. It is replaced only by a non-empty
     * CompaniesCompanyResponse, so until one arrives the popup gets an empty list.
     */
    private var companyList = ArrayList<CompaniesCompanyResponse.DataBean>()
    private var companiesResponse: CompaniesResponse? = null

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_order_detail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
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

    /**
     * The order id from the last order reply. The payment listener sends it as both objId and
     * targetInfo, and it stays null until an order reply with data has arrived.
     */
    private var auctionId: String? = null

    /**
     * Every presenter reply comes here and is routed by its runtime type. Types that match no
     * branch are ignored.
     */
    override fun success(response: Any) {
        if (response is GetOrdersInfoResponse) {
            if (200 == response.code) {
                val data = response.data
                data?.let {
                    auctionId = it.orderId
                    // For example, dealPrice 12.5 and amount 3 store 37.5.
                    amount = it.dealPrice * it.amount
                    time = it.closeTimestamp
                    // Any order reply with code 200 and non-null data redraws the whole screen and
                    // replaces the button listeners set by the previous draw.
                    setView(it)
                }
            }
        } else if (response is CompaniesResponse) {
            if (200 == response.code) {
                companiesResponse = response
                val data = response.data
                // A missing data object and an empty tracking list both show the empty-logistics
                // placeholder and hide both tracking rows.
                if (data == null || data.list.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.address1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.address2).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.GONE
                    // At most two tracking entries are shown. With five entries, only list[0] and
                    // list[1] appear.
                    if (data.list!!.size >= 2) {
                        findViewById<LinearLayout>(R.id.address1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.address2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.address1Detail).text = data.list!![0].context
                        findViewById<TextView>(R.id.address1Time).text = data.list!![0].time
                        findViewById<TextView>(R.id.address2Detail).text = data.list!![1].context
                        findViewById<TextView>(R.id.address2Time).text = data.list!![1].time
                    } else {
                        // The list is known to be non-empty here, so this branch handles exactly
                        // one entry and hides the second row.
                        findViewById<TextView>(R.id.address1Detail).text = data.list!![0].context
                        findViewById<TextView>(R.id.address1Time).text = data.list!![0].time
                        findViewById<LinearLayout>(R.id.address1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.address2).visibility = View.GONE
                    }
                }
                //物流信息
                findViewById<LinearLayout>(R.id.deliveryContainer).setOnClickListener {
                    LogisticsInformationActivity.execute(this@OrderDetailActivity, intent.getStringExtra("ORDER_ID"))
                }
            } else {
                // A non-200 logistics reply gets the same placeholder as an empty list.
                findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.address1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address2).visibility = View.GONE
            }
        } else if (response is WeChatResponse) {
            if (200 == response.code) {
                response.data?.let {
                    // The WeChat PayReq is built from server-signed fields. Only packageValue is
                    // fixed, to the literal the WeChat SDK expects for app payment.
                    val msgApi = WXAPIFactory.createWXAPI(this, it.appid)
                    val request = PayReq()
                    request.appId = it.appid
                    request.partnerId = it.partnerid
                    request.prepayId = it.prepayid
                    request.packageValue = "Sign=WXPay"
                    request.nonceStr = it.noncestr
                    request.timeStamp = it.timestamp
                    request.sign = it.sign
                    msgApi.sendReq(request)
                    // Registers this screen as the receiver of the WeChat result, so payResult
                    // runs when the payment returns. onDestroy clears the registration.
                    WxPayListenerUtils.instance.wxPayResultListener = this
                }
            }
        } else if (response is AlipayResponse) {
            if (200 == response.code) {
                // An empty Alipay order string ends handling silently, with no toast.
                if (StringUtils.isEmpty(response.data)) {
                    return
                }
                // payV2 blocks until the Alipay flow finishes, so the call is wrapped in an
                // Observable. RxAndroidUtil.subscribeForDialog then subscribes with the two
                // consumers below.
                val observable = Observable.create(ObservableOnSubscribe<Map<String, String>> { e ->
                    val payTask = PayTask(this)
                    val result = payTask.payV2(response.data, true)
                    e.onNext(result)
                })
                RxAndroidUtil.subscribeForDialog(observable, Consumer {
                    // Only a resultStatus of "9000" counts as success. That closes the payment
                    // popup and reloads the order. A different status or a missing key shows the
                    // failure toast.
                    if (it.containsKey("resultStatus") && it["resultStatus"] == "9000") {
                        showCenterToast(R.string.pay_success)
                        paymentMethodPopup?.dismiss()
                        getOrderInfo()
                    } else {
                        showCenterToast(R.string.pay_fail)
                    }
                }, Consumer {
                    // An error thrown inside the Observable is reported as a payment failure as
                    // well.
                    showCenterToast(R.string.pay_fail)
                }, Action { })
            }
        } else if (response is AddAccountResponse) {
            // This reply is handled as a payment outcome. Code 200 reloads the order, so the
            // status and buttons move past pending payment.
            if (response.code == 200) {
                getOrderInfo()
                showCenterToast(getString(R.string.pay_success))
            } else {
                showCenterToast(getString(R.string.pay_fail))
            }
        } else if (response is DeliverAddressResponse) {
            // Address and receipt replies only show the server message; the screen is not
            // reloaded.
            showCenterToast(response.msg)
        } else if (response is ReceiptResponse) {
            showCenterToast(response.msg)
        } else if (response is DeliveryResponse) {
            showCenterToast(response.msg)
            // After shipping, both the order and the logistics are reloaded, so the seller sees
            // the new status and the tracking entries.
            getOrderInfo()
            getCompaniesInfo()
        } else if (response is CompaniesCompanyResponse) {
            if (200 == response.code) {
                // An empty or null carrier list keeps the previous companyList instead of clearing
                // it.
                if (response.data != null && response.data!!.isNotEmpty()) {
                    companyList = response.data as ArrayList<CompaniesCompanyResponse.DataBean>
                }
            }
        } else if (response is DeleteOrderResponse) {
            showCenterToast(response.msg)
            // After a delete reply the screen closes, whatever the message says.
            finish()
        }
    }

    /**
     * Fills every view from one order record, builds the goods rows, computes the payable total,
     * and sets the action buttons for the orderStatus. It runs again on each reload, so every
     * listener set here is replaced each time.
     */
    private fun setView(data: GetOrdersInfoResponse.DataBean) {
        CommonUtils.refreshRongYunUserDetail()
        // 取消订单
        findViewById<TextView>(R.id.cancelOrderTextView).setOnClickListener(CancelOrderClickListener(activity = this))
        // For orders that are completed or awaiting review, this label is overwritten further down
        // with a fixed string.
        findViewById<TextView>(R.id.statusText).text = CommonUtils.getOrderStatus(data.orderStatus)
        findViewById<TextView>(R.id.buyerNickname).text = data.buyerName
        findViewById<TextView>(R.id.auctionNumber).text = data.itemId
        findViewById<TextView>(R.id.transactionTime).text = data.dealTime
        findViewById<TextView>(R.id.contactName).text = data.fullName
        findViewById<TextView>(R.id.phoneNumber).text = data.mobile
        findViewById<TextView>(R.id.address).text = getString(R.string.address) + data.detailAddress
        findViewById<TextView>(R.id.buyerNickname).text = data.buyerName
        findViewById<TextView>(R.id.orderNumber).text = data.orderId
        // Only "DIRECT" items show unit price, count and total rows. Any other itemType shows the
        // auction block instead.
        if (data.itemType == "DIRECT") {
            findViewById<LinearLayout>(R.id.auctionContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.totalAmountContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.buyCountContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.goodPriceContainer).visibility = View.VISIBLE
            // For an amount of 3 this shows "X 3".
            findViewById<TextView>(R.id.buyCount).text = "X " + data.amount
            findViewById<TextView>(R.id.goodPrice).text = Helper.format(data.dealPrice)
        } else {
            findViewById<LinearLayout>(R.id.auctionContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.totalAmountContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.buyCountContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.goodPriceContainer).visibility = View.GONE
        }
        findViewById<TextView>(R.id.transactionTime).text = data.dealTime
        //收件人信息
        if (StringUtils.isEmpty(data.fullName)) {
            findViewById<ConstraintLayout>(R.id.hasAddressContainer)
                .visibility = View.GONE
            findViewById<LinearLayout>(R.id.selectAddressContainer)
                .visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.hasAddressContainer)
                .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.selectAddressContainer)
                .visibility = View.GONE
        }
        // Both address containers open AddressActivity with request code 10, which
        // onActivityResult handles.
        findViewById<ConstraintLayout>(R.id.hasAddressContainer).setOnClickListener {
            AddressActivity.execute(this@OrderDetailActivity, 10)
        }
        findViewById<LinearLayout>(R.id.selectAddressContainer).setOnClickListener {
            AddressActivity.execute(this@OrderDetailActivity, 10)
        }
        //商品列表
        val list = ArrayList<MineAuctionResponse.DataBean>()
        // The base total is the formatted goods price plus freight, kept as a two-decimal string.
        // For dealPrice 12.5, amount 3 and freight 6 it is 43.5 before coupons.
        var totalSum = BigDecimalUtils.add(
            Helper.formatNormalPrice(
                data.dealPrice * data.amount,
            ), data.freight, 2
        )
        // The customer-service chat target depends on whether itemType is "AUCTION". Every other
        // type uses the second target id.
        findViewById<ImageView>(R.id.orderMessageImageView).setOnClickListener {
            if (data.itemType == "AUCTION") {
                RongIM.getInstance()
                    .startPrivateChat(this@OrderDetailActivity, "1000000000000000001", getString(R.string.CustomerService))
            } else {
                RongIM.getInstance()
                    .startPrivateChat(this@OrderDetailActivity, "1000000000000000002", getString(R.string.CustomerService))
            }

        }
        // A seller sees a single row for the whole order, with gon false. The row's discount is
        // the sum of all coupons.
        if (data.seller) {//我是卖家
            val bean = MineAuctionResponse.DataBean()
            bean.images = data.images
            bean.stockId = data.itemId
            bean.wanted = data.amount
            bean.check = data.seller//是否是卖家
            bean.orderStatus = data.orderStatus
            bean.title = data.title
            bean.price = data.dealPrice
            bean.freight = data.freight
            bean.gon = !data.seller
            bean.buyerId = data.buyerId
            bean.buyerName = data.buyerName
            bean.sellerId = data.sellerId
            bean.sellerName = data.sellerName
            bean.orderId = data.orderId
            var totalDiscount = "0.00"
            // Coupon discounts are summed with two-decimal BigDecimal arithmetic. For example, 5
            // and 2.5 give 7.50, which turns a total of 43.50 into 36.00.
            data.couponList.forEach {
                totalDiscount = BigDecimalUtils.add(totalDiscount, it.discount, 2)
            }
            bean.discount = totalDiscount.toDouble()
            totalSum = BigDecimalUtils.sub(totalSum, totalDiscount, 2)
            list.add(bean)
        } else {//我是买家
            // A buyer sees one row per purchased unit, so an amount of 0 gives no rows.
            for (i in 1..data.amount) {
                val bean = MineAuctionResponse.DataBean()
                bean.images = data.images
                bean.stockId = data.itemId
                bean.goodType = if (data.hasCoupon) "YES" else "NO"
                // Coupons are paired with units in order. With amount 3 and two coupons, rows 1
                // and 2 carry a coupon and row 3 carries none. Each paired coupon's discount is
                // subtracted from totalSum.
                if (i - 1 < data.couponList.size) {
                    val couponsListBean = data.couponList[(i - 1)]
                    bean.couponId = couponsListBean.couponId
                    bean.discount =
                        couponsListBean.discount
                    bean.conditions = couponsListBean.conditions
                    totalSum = BigDecimalUtils.sub(
                        totalSum,
                        couponsListBean.discount,
                        2,
                    )
                    map[bean.couponId] = bean.couponId
                }
                bean.orderStatus = data.orderStatus
                bean.title = data.title
                bean.price = data.dealPrice
                // Freight is split evenly across the rows for display. For example, 6 over 3 units
                // gives 2.00 per row. totalSum already holds the full freight, so these per-row
                // values do not change it.
                val bigDecimal =
                    BigDecimalUtils.div(
                        data.freight.toString(),
                        data.amount.toString(),
                        2,
                    )
                bean.freight = bigDecimal.toDouble()
                // While payment is pending, every buyer row is editable. After that, a row is
                // editable only if the order has a coupon and this row carries a couponId.
                bean.gon = if (data.orderStatus == "PENDING_PAYMENT") {
                    !data.seller
                } else {
                    !data.seller && data.hasCoupon && !TextUtils.isEmpty(bean.couponId)
                }
                bean.check = data.seller //是否是卖家
                bean.buyerId = data.buyerId
                bean.buyerName = data.buyerName
                bean.sellerId = data.sellerId
                bean.sellerName = data.sellerName
                bean.orderId = data.orderId
                list.add(bean)
            }
        }

        // The price text is the running payable total. The pay button parses it, and coupon events
        // adjust it.
        findViewById<TextView>(R.id.totalAmount).text = totalSum
        findViewById<TextView>(R.id.price).text = totalSum
        // Replaces all adapter rows, which drops any coupon picks made since the last reload.
        orderDetailGoodsListAdapter.setNewData(list)
        //刷新状态值
        when (data.orderStatus) {
            "PENDING_PAYMENT" ->
                if (data.seller) { //卖家
                    // A seller whose order awaits payment gets a submit button that opens a
                    // private chat with the buyer.
                    findViewById<TextView>(R.id.description).text =
                        getString(R.string.payment_success_buyer)
                    findViewById<ConstraintLayout>(R.id.contactSeller).visibility = View.GONE
                    //联系买家
                    findViewById<TextView>(R.id.submit).text = getString(R.string.contact_buyer)
                    findViewById<TextView>(R.id.updateAddressTextView).visibility = View.GONE
                    findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderTextView).text =
                        getString(R.string.cancel_order)
                    findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.submit).setOnClickListener {
                        RongIM.getInstance()
                            .startPrivateChat(
                                this@OrderDetailActivity,
                                data.buyerId,
                                data.buyerName,
                            )
                    }
                } else { //买家
                    //立即付款
                    findViewById<TextView>(R.id.submit).text = getString(R.string.Immediate_payment)
                    //修改订单
                    findViewById<TextView>(R.id.updateAddressTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderTextView).text =
                        getString(R.string.cancel_order)
                    findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                    // The remaining time is the difference between two server timestamps, so the
                    // device clock plays no part in it.
                    val closeTimeStamp = (data.closeTimestamp - data.currentTimestamp)
                    findViewById<TextView>(R.id.description).text = if (data.itemType == "AUCTION") {
                        getString(
                            R.string.payment_success_tip,
                            ToolDateTime.reSetTime2((closeTimeStamp)),
                        )
                    } else {
                        getString(
                            R.string.payment_success_tip_shop,
                            ToolDateTime.reSetTime2((closeTimeStamp)),
                        )
                    }
                    findViewById<ConstraintLayout>(R.id.contactSeller).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.submit).setOnClickListener {
                        // Payment is blocked while the select-address prompt is visible, that is,
                        // while the order has no recipient and none has been chosen in this
                        // session.
                        if (findViewById<LinearLayout>(R.id.selectAddressContainer).visibility == View.VISIBLE) {
                            showCenterToast(getString(R.string.please_select_receive_detail))
                        } else {
                            paymentMethodPopup = PaymentMethodPopup(
                                this,
                                paymentMethodOnclickListener,
                                false,
                            )
                            // The popup opens only for a parsed price above zero. An order fully
                            // covered by coupons, showing 0.00, opens nothing.
                            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.price).getText())) {
                                val showPrice =
                                    findViewById<TextView>(R.id.price).getText().toString().toDouble()
                                //在这里弹出支付界面
                                if (showPrice > 0) {
                                    // The popup receives the current total and the stored close
                                    // time. Its chosen method comes back through
                                    // paymentMethodOnclickListener.
                                    paymentMethodPopup!!.delayInintView(showPrice, time)
                                    paymentMethodPopup!!.showPopupWindow()
                                }
                            }
                        }
                    }
                }
            "PENDING_DELIVERY" -> if (data.seller) { //卖家
                findViewById<TextView>(R.id.description).text =
                    getString(
                        R.string.wait_send_tip_seller,
                        ToolDateTime.reSetTime2((data.closeTimestamp - data.currentTimestamp)),
                    )
                findViewById<TextView>(R.id.submit).text = getString(R.string.To_ship) //立即发货（卖家）
                findViewById<TextView>(R.id.updateAddressTextView).visibility = View.GONE
                findViewById<TextView>(R.id.cancelOrderTextView).text = getString(R.string.cancel_order)
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).setOnClickListener {
                    SendGoodsPopup(
                        this,
                        sendGoodPopViewListener,
                        data.orderId,
                    ).also {
                        it.delayInintView(companyList)
                        it.showPopupWindow()
                    }
                }
            } else { //买家
                // A buyer whose order awaits shipping can still change the address, again through
                // request code 10.
                findViewById<TextView>(R.id.submit).text = getString(R.string.Change_Address) //修改地址（买家）
                findViewById<TextView>(R.id.updateAddressTextView).visibility = View.GONE
                findViewById<TextView>(R.id.cancelOrderTextView).text = getString(R.string.RequestRefund)
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.description).text = getString(R.string.wait_send_tip_buyer)
                findViewById<TextView>(R.id.submit).setOnClickListener {
                    AddressActivity.execute(this@OrderDetailActivity, 10)
                }
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.GONE
            }

            "PENDING_RECEIPT" -> if (data.seller) { //卖家
                findViewById<TextView>(R.id.description).text = getString(R.string.pending_tip_seller)
                findViewById<TextView>(R.id.submit).visibility = View.GONE
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.GONE
            } else { //买家
                //状态提示
                findViewById<TextView>(R.id.description).text = getString(R.string.pending_tip_buyer)
                //确认收货（买家）
                findViewById<TextView>(R.id.submit).text = getString(R.string.confirm_receive)
                findViewById<TextView>(R.id.updateAddressTextView).visibility = View.GONE
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.GONE
                findViewById<TextView>(R.id.cancelOrderTextView).text = getString(R.string.RequestRefund)
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).setOnClickListener(PendingReceiptClickListener(activity = this))
            }

            "PENDING_EVALUATE" -> {
                findViewById<TextView>(R.id.description).text =
                    getString(R.string.pending_evaluation_tip)
                if (data.seller) { //卖家
                    findViewById<TextView>(R.id.submit).text = getString(R.string.evaluation)
                    findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.submit).setOnClickListener {
                        // The request code 20 is not one that onActivityResult acts on.
                        EvaluationActivity.execute(
                            this@OrderDetailActivity,
                            true,
                            data.orderId,
                            20,
                        )
                    }
                } else { //买家
                    //评价（买家）
                    findViewById<TextView>(R.id.submit).text = getString(R.string.evaluation)
                    findViewById<TextView>(R.id.updateAddressTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.updateAddressTextView).text =
                        getString(R.string.RequestRefund)
                    findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderTextView).text =
                        getString(R.string.DeleteOrder1)
                    findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.updateAddressTextView).visibility = View.GONE
                    findViewById<TextView>(R.id.submit).setOnClickListener {
                        EvaluationActivity.execute(
                            this@OrderDetailActivity,
                            false,
                            data.orderId,
                            20,
                        )
                    }
                }
            }

            "TRADE_COMPLETED" -> {
                findViewById<TextView>(R.id.description).text =
                    getString(R.string.order_completed)

                findViewById<TextView>(R.id.statusText).text = getString(R.string.order_completed)

                findViewById<TextView>(R.id.updateAddressTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.updateAddressTextView).text =
                    getString(R.string.RequestRefund)
                findViewById<TextView>(R.id.updateAddressTextView).setOnClickListener {
                    CancelOrderDialog(this).show()
                }
                findViewById<TextView>(R.id.cancelOrderTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cancelOrderTextView).text =
                    getString(R.string.DeleteOrder1)
                findViewById<TextView>(R.id.submit).visibility = View.GONE
            }
            "PENDING_SELLER_EVALUATE" -> {
                findViewById<TextView>(R.id.description).text =
                    getString(R.string.order_completed)

                findViewById<TextView>(R.id.statusText).text = getString(R.string.order_completed)

                //评价（卖家）
                findViewById<TextView>(R.id.submit).text = getString(R.string.evaluation)
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.submit).setOnClickListener {
                    EvaluationActivity.execute(
                        this@OrderDetailActivity,
                        true,
                        data.orderId,
                        20,
                    )
                }
            }
            "PENDING_BUYER_EVALUATE" -> {
                findViewById<TextView>(R.id.submit).text = getString(R.string.evaluation)
                findViewById<TextView>(R.id.submit).visibility = View.VISIBLE

                //买家评价
                findViewById<TextView>(R.id.description).text = getString(R.string.comment_)

                findViewById<TextView>(R.id.statusText).text = getString(R.string.comment_)

                findViewById<TextView>(R.id.submit).setOnClickListener {
                    // Here the review role follows data.seller, so the same button works for
                    // either party.
                    EvaluationActivity.execute(this@OrderDetailActivity, data.seller, data.orderId, 20)
                }
            }
        }


    }

    /**
     * Network failures from every request are handled by the base class's handleError.
     */
    override fun failed(e: Throwable) {
        handleError(e)
    }

    /**
     * Starts the order and logistics requests first, then creates the adapter and attaches it to
     * the goods list.
     */
    override fun initWidget() {
        super.initWidget()
        //刷新订单信息
        getOrderInfo()
        //获取物流信息
        getCompaniesInfo()

        intent.getBooleanExtra("OPEN_PAY_DIALOG", false)

        // The adapter starts with no data; rows arrive through setNewData in setView.
        orderDetailGoodsListAdapter = OrderDetailGoodsListAdapter(null)
        findViewById<RecyclerView>(R.id.goodsList).adapter = orderDetailGoodsListAdapter
        findViewById<RecyclerView>(R.id.goodsList).addItemDecoration(SimpleDividerItemDecoration(this, RecyclerView.VERTICAL))

        orderDetailGoodsListAdapter.setOnItemChildClickListener(OrderDetailItemChildClickListener(activity = this))
    }

    private fun getCompaniesInfo() {
        // Sends two requests: one for the carrier list used by the ship popup, and one for this
        // order's tracking entries. Both replies return to success().
        presenter.getCompaniesCompany(CompaniesRequest(), this)
        val companiesRequest = CompaniesRequest()
        companiesRequest.orderId = intent.getStringExtra("ORDER_ID")
        presenter.getCompanies(companiesRequest, this)
    }

    /**
     * The index of the goods row that a coupon event applies to. This class never assigns it; it
     * is public, and while it holds -1 coupon events are ignored.
     */
    var checkIndex = -1
    /**
     * Maps the payment label chosen in PaymentMethodPopup to a presenter channel. The Alipay label
     * gives 0, the WeChat label gives 1, and any other label gives 2 with changeType "ITEMBUY".
     */
    private val paymentMethodOnclickListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            val payRequest = PayRequest()
            payRequest.objId = auctionId
            payRequest.targetInfo = auctionId
            payRequest.objType = "0"
            payRequest.payType = "app"
            if (getString(R.string.ali_pay) == name) {
                //支付宝
                presenter.thirdPay(payRequest, this@OrderDetailActivity, 0)
            } else if (getString(R.string.wechat_pay) == name) {
                //微信
                presenter.thirdPay(payRequest, this@OrderDetailActivity, 1)
            } else {
                payRequest.changeType = "ITEMBUY"
                presenter.thirdPay(payRequest, this@OrderDetailActivity, 2)
            }
        }
    }

    private var map = HashMap<String, String>()

    /**
     * 发货
     */
    private fun delivery(
        deliveryMethod: String?,
        logisticsCompany: String?,
        logisticsNumber: String?,
        orderId: String?,
    ) {
        // Builds the ship request from the popup fields as given. The reply comes back as a
        // DeliveryResponse.
        val deliveryRequest = DeliveryRequest()
        deliveryRequest.deliveryMethod = deliveryMethod
        deliveryRequest.logisticsCompany = logisticsCompany
        deliveryRequest.logisticsNumber = logisticsNumber
        deliveryRequest.orderId = orderId
        presenter.delivery(deliveryRequest, this)
    }


    /**
     * 获取订单详情
     */
    private fun getOrderInfo() {
        // Every reload asks for the order named in the launching intent, so the screen always
        // shows that one order.
        val infoRequest = GetOrdersInfoRequest()
        infoRequest.orderId = intent.getStringExtra("ORDER_ID")
        presenter.getOrderInfo(infoRequest, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        // The back icon only finishes the activity.
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        //修改收货地址
        findViewById<TextView>(R.id.updateAddressTextView).setOnClickListener {
            AddressActivity.execute(this@OrderDetailActivity, 10)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with RESULT_OK is handled. Cancelled picks and the review request
        // code 20 change nothing.
        if (resultCode == RESULT_OK && requestCode == 10) {
            data?.let { intent ->
                findViewById<TextView>(R.id.contactName).text = intent.getStringExtra("NAME")
                findViewById<TextView>(R.id.phoneNumber).text =
                    intent.getStringExtra("PHONE_NUMBER")
                findViewById<TextView>(R.id.address).text =
                    intent.getStringExtra("DETAIL_ADDRESS")
                val addressId = intent.getStringExtra("ADDRESS_ID")
                val deliverAddressRequest = DeliverAddressRequest()
                deliverAddressRequest.addressId = addressId
                deliverAddressRequest.orderId = getIntent().getStringExtra("ORDER_ID")
                // The server reply to this request only shows a toast, so the screen keeps the
                // locally written values until the next reload.
                presenter.deliverAddress(deliverAddressRequest, this)
                // Hiding the select prompt here allows the buyer's pay button to proceed without
                // waiting for a reload.
                findViewById<LinearLayout>(R.id.selectAddressContainer)
                    .visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.hasAddressContainer)
                    .visibility = View.VISIBLE
            }
        }
    }


    override fun payResult(resp: BaseResp) {
        // An errCode of 0 is success, which closes the popup and reloads the order. -2 is the
        // WeChat code for a user cancel. Any other code shows the failure toast.
        if (resp.errCode == 0) {
            showCenterToast(getString(R.string.pay_success))
            paymentMethodPopup?.dismiss()
            getOrderInfo()
        } else {
            if (resp.errCode == -2) {
                showCenterToast(getString(R.string.user_cancel))
            } else {
                showCenterToast(getString(R.string.pay_fail))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the WeChat listener registration made in success(), then undoes the EventBus
        // registration made in onCreate.
        WxPayListenerUtils.instance.destory()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 监听订单详情页事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(couponsListBean: CouponsListBean.DataBean?) {
        if (checkIndex == -1) {
            return
        }
        couponsListBean?.let { data ->
            val item =
                orderDetailGoodsListAdapter.data[checkIndex] as MineAuctionResponse.DataBean
            //判断当前选中的优惠券是否可以使用
            if (item.conditions > (item.price)) {
                return
            }
            val totalSum =
                findViewById<TextView>(R.id.price).text.toString()
            val afterOperatePrice = BigDecimalUtils.add(totalSum, item.discount, 2)
            item.couponId = data.couponId
            item.discount = (data.discount)
            item.conditions = (data.conditions)
            // A null payload makes the adapter rebind the whole row, so it shows the new coupon.
            orderDetailGoodsListAdapter.notifyItemChanged(checkIndex, null)
            findViewById<TextView>(R.id.price).text = BigDecimalUtils.sub(
                afterOperatePrice,
                data.discount,
                2
            )

            // totalAmount is kept equal to the adjusted price text.
            findViewById<TextView>(R.id.totalAmount).text = findViewById<TextView>(R.id.price).getText()
        }
    }

    private val sendGoodPopViewListener = object : SendGoodPopupViewOnclickListener {
        override fun onClick(
            name: String?,
            sendTypeText: String?,
            logisticsCompanyText: String?,
            logisticsNoText: String?,
            orderId: String?,
        ) {
            // The popup reports an incomplete form by passing the click_error label as the name.
            // Any other name sends the ship request.
            if (getString(R.string.click_error) == name) {
                showCenterToast(getString(R.string.please_input_information))
            } else {
                delivery(sendTypeText, logisticsCompanyText, logisticsNoText, orderId)
            }
        }

        // The popup can ask for fresh carrier data. This reloads both the carrier list and the
        // tracking, ignoring the given orderId.
        override fun getCompanies(orderId: String?) {
            getCompaniesInfo()
        }

        override fun deleteAuction(position: Int, auction: String?, type: String) {

        }
    }

    companion object {
        /**
         * Starts this screen for one order. ORDER_ID drives every request the screen makes.
         */
        fun execute(activity: Activity, orderId: String?, openPayDialog: Boolean) {
            val intent =
                Intent(activity, OrderDetailActivity::class.java)
            intent.putExtra("OPEN_PAY_DIALOG", openPayDialog)
            intent.putExtra("ORDER_ID", orderId)
            activity.startActivity(intent)
        }

        /**
         * Does the same as the first overload, but also stores the extra string under "str".
         */
        fun execute(activity: Activity, orderId: String?, openPayDialog: Boolean, str: String) {
            val intent =
                Intent(activity, OrderDetailActivity::class.java)
            intent.putExtra("OPEN_PAY_DIALOG", openPayDialog)
            intent.putExtra("ORDER_ID", orderId)
            intent.putExtra("str", str)
            activity.startActivity(intent)
        }
    }
}
