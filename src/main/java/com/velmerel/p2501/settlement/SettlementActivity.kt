/*
 * Shows a checkout screen for cart items passed in by intent, expands each item into one row per
 * wanted unit, and keeps a running total as a two-decimal string. Choosing a coupon for a row
 * opens a coupon list whose pick comes back over EventBus, and choosing an address comes back
 * through onActivityResult; both feed the request built on submit. Submitting sends the order
 * through the presenter, and every presenter reply lands in success, which branches on the
 * response type. An order reply opens a payment chooser, and the chosen channel's reply starts
 * Alipay, WeChat Pay or the third payment path. EventBus registration in onCreate and removal in
 * onDestroy bracket the coupon callback.
 */
package com.velmerel.p2501.settlement

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.OrderDetailGoodsListAdapter
import com.velmerel.p2501.coupons.CouponsListActivity
import com.velmerel.p2501.dialog.MessageDialog
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.mine.AddressActivity
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.SettlementBean
import com.velmerel.p2501.service.vo.SettlementRequest
import com.velmerel.p2501.service.vo.WeChatResponse
import com.velmerel.p2501.shop.presenter.ShoppingCartPresenter
import com.velmerel.p2501.shop.view.IShoppingCartView
import com.velmerel.p2501.ui.PaymentMethodPopup
import com.velmerel.p2501.utils.BigDecimalUtils
import com.velmerel.p2501.utils.MmkvDataUtil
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
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_settlement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettlementActivity : BasePresenterActivity<IShoppingCartView, ShoppingCartPresenter>(),
    IShoppingCartView, View.OnClickListener, WxPayResultListener {

    /**
     * Items as received from the launching intent, one entry per cart line with its wanted count;
     * submit builds the order from these, not from the expanded adapter rows.
     */
    private lateinit var dataBeans: ArrayList<MineAuctionResponse.DataBean>

    /**
     * Holds the expanded per-unit rows; row couponId and discount values are changed in place by
     * the coupon callback and read back on submit.
     */
    private lateinit var orderDetailGoodsListAdapter: OrderDetailGoodsListAdapter

    /**
     * Running payable total kept as a string with two decimals, so BigDecimalUtils can add and
     * subtract without floating-point drift; starts at "0.00" and is filled in initWidget.
     */
    private var mondyCount = "0.00"

    /**
     * Adapter position of the row whose coupon list is open; -1 means no row has asked yet, and
     * the EventBus handler ignores coupon events in that state.
     */
    private var checkIndex = -1

    /**
     * Empty until an address is picked in AddressActivity; submit copies whatever value it holds
     * into every cart entry.
     */
    private var addressId = ""

    /**
     * Registers for EventBus here so the coupon result posted by CouponsListActivity reaches
     * onEventBusMessage; the isRegistered check avoids a duplicate-registration error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_settlement)
    }

    override fun initWidget() {
        super.initWidget()

        // The "data" extra is written by execute in the companion object; initWidget needs it to
        // be present, since the lateinit field is used straight away.
        dataBeans = intent.getParcelableArrayListExtra("data")

        // one list entry per wanted unit, so each unit can take its own coupon
        val toList = arrayListOf<MineAuctionResponse.DataBean>()
        // A bean with wanted = 3 yields three copies with the same stockId, price and coupon
        // fields; wanted = 0 gives no rows, because 1..0 is an empty range.
        dataBeans.forEach {
            for (item in 1..it.wanted) {
                toList.add(
                    MineAuctionResponse.DataBean().apply {
                        auctionId = it.auctionId
                        stockId = it.stockId
                        itemType = it.itemType
                        sellerId = it.sellerId
                        buyerId = it.buyerId
                        sellerName = it.sellerName
                        images = it.images
                        deliveryMethod = it.deliveryMethod
                        avatarPath = it.avatarPath
                        orderStatus = it.orderStatus
                        biddingNumber = it.biddingNumber
                        sales = it.sales
                        price = it.price
                        currentPrice = it.currentPrice
                        title = it.title
                        endTimestamp = it.endTimestamp
                        buyoutPrice = it.buyoutPrice
                        orderId = it.orderId
                        username = it.username
                        buyerName = it.buyerName
                        dealPrice = it.dealPrice
                        freight = it.freight
                        wanted = it.wanted
                        amount = it.amount
                        isCheck = it.isCheck
                        isGon = it.isGon
                        goodType = it.goodType
                        discount = it.discount
                        couponId = it.couponId
                        conditions = it.conditions
                    }
                )
            }
        }

        // The adapter shows the expanded list, so row positions from its click listener index into
        // toList and not into dataBeans.
        orderDetailGoodsListAdapter = OrderDetailGoodsListAdapter(toList)
        goodsList.adapter = orderDetailGoodsListAdapter
        // The count shown comes from the intent extra, not from the number of expanded rows; it
        // falls back to 0 if the extra is missing.
        buyCount.text = "X" + intent.getIntExtra("shoppingCartGoodsCount", 0)

        //添加每项中间的分隔线
        goodsList.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                1
            )
        )

        // Handles taps on two child views in each row: the contact area opens a RongIM private
        // chat with that row's seller, and the coupon label opens the coupon picker.
        orderDetailGoodsListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.contactContainer) {
                val bean = orderDetailGoodsListAdapter.data[position]
                RongIM.getInstance().startPrivateChat(
                    this@SettlementActivity,
                    bean.sellerId,
                    bean.username
                )
            } else if (view.id == R.id.couponsTextView) {
                val bean = orderDetailGoodsListAdapter.data[position]
                // Coupons can only be picked for rows whose goodType is the string "YES"; for
                // other rows the tap does nothing.
                if (orderDetailGoodsListAdapter.data[position].goodType == "YES") {
                    checkIndex = position
                    // Collects the couponId of every row, empty ones included, and passes them to
                    // the coupon list with the row's stockId and unit price, so the list has the
                    // coupons already taken by other rows.
                    val couponsId = arrayListOf<String>()
                    orderDetailGoodsListAdapter.data.forEach {
                        couponsId.add(it.couponId)
                    }
                    CouponsListActivity.execute(
                        this@SettlementActivity,
                        1,
                        bean.stockId,
                        couponsId,
                        bean.price.toDouble()
                    )
                }
            }
        }

        // Total is price × wanted plus freight × wanted per item, rounded to two places; for
        // example price 12.50, wanted 2, freight 3 gives 25.00 + 6.00, adding 31.00 to the total.
        dataBeans.forEach {
            mondyCount = BigDecimalUtils.add(
                mondyCount,
                BigDecimalUtils.mul(
                    it.price,
                    it.wanted,
                    2
                ),
                2
            )
            // Freight is added only when positive, so a zero freight adds nothing.
            if (it.freight > 0) {
                mondyCount = BigDecimalUtils.add(
                    mondyCount,
                    BigDecimalUtils.mul(
                        it.freight,
                        it.wanted,
                        2
                    ),
                    2
                )
            }
        }

        // Both labels show the same total; onEventBusMessage later updates both whenever a coupon
        // changes.
        price.text = mondyCount
        totalAmount.text = "￥" + mondyCount
        buyerNickname.text = MmkvDataUtil.instance.getString("username")
        // Transaction time is the local clock at screen setup, not a server value.
        transactionTime.text = ToolDateTime.getNowDateFormat("yyyy-MM-dd HH:mm:ss")

    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        cancelOrderTextView.setOnClickListener(this)
        updateAddressTextView.setOnClickListener(this)
        submit.setOnClickListener(this)
        iconBack.setOnClickListener(this)
        selectAddressContainer.setOnClickListener(this)
    }

    override fun createBasePresenter() = ShoppingCartPresenter()

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    /**
     * One entry point for every presenter reply: the order reply from cartOrder, then the WeChat,
     * Alipay or AddAccountResponse reply from thirdPay.
     */
    override fun success(response: Any?) {
        if (response is SettlementBean) {

            if (response.code == 200) {

                // Posts the plain string "shopCart" on EventBus once the order exists, for any
                // subscriber listening for that string.
                EventBus.getDefault().post("shopCart")

                // Both branches build the same popup and payment request; only the failNum value
                // sent back by the server decides which one runs.
                if (response.data.failNum == "0") {
                    PaymentMethodPopup(this, object : PopupViewOnclickListener {
                        override fun onClick(name: String) {
                            // Both ids come from the newly created order; objType "0" and payType
                            // "app" are fixed for every channel.
                            val payRequest = PayRequest().apply {
                                objId = response.data.orderId
                                objType = "0"
                                payType = "app"
                                targetInfo = response.data.orderId
                            }
                            // The chosen label is matched against string resources, so the channel
                            // codes sent to thirdPay are 0 for Alipay, 1 for WeChat Pay and 2 for
                            // any other choice, which also sets changeType to "LISTBUY".
                            if (name == getString(R.string.ali_pay)) {
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    0
                                )
                            } else if (name == getString(R.string.wechat_pay)) {
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    1
                                )
                            } else {
                                payRequest.changeType = "LISTBUY"
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    2
                                )
                            }
                        }

                    }, false).run {
                        // The chooser opens only for a positive total; at 0.00 or below, no popup
                        // appears and no payment is started. The deadline passed in is now plus
                        // 86400000 ms, 24 hours.
                        if (mondyCount.toDouble() > 0) {
                            delayInintView(mondyCount.toDouble(), System.currentTimeMillis() + 86400000)
                            showPopupWindow()
                        }
                    }
                } else {
                    PaymentMethodPopup(this, object : PopupViewOnclickListener {
                        override fun onClick(name: String) {
                            // targetInfo is assigned twice with the same order id, so the request
                            // ends up matching the one in the first branch.
                            val payRequest = PayRequest().apply {
                                objId = response.data.orderId
                                targetInfo = response.data.orderId
                                objType = "0"
                                payType = "app"
                                targetInfo = response.data.orderId
                            }
                            if (name == getString(R.string.ali_pay)) {
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    0
                                )
                            } else if (name == getString(R.string.wechat_pay)) {
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    1
                                )
                            } else {
                                payRequest.changeType = "LISTBUY"
                                presenter.thirdPay(
                                    payRequest,
                                    this@SettlementActivity,
                                    2
                                )
                            }
                        }

                    }, false).run {
                        if (mondyCount.toDouble() > 0) {
                            delayInintView(mondyCount.toDouble(), System.currentTimeMillis() + 86400000)
                            showPopupWindow()
                        }
                    }
                }
            }

        } else if (response is WeChatResponse) {

            if (200 == response.code) {
                val bean: WeChatResponse.DataBean? = response.data
                if (null != bean) {
                    // The WeChat API handle is created with the appid from the server reply, which
                    // must match the app registered with WeChat for sendReq to work.
                    val api = WXAPIFactory.createWXAPI(this, bean.appid)

                    val request = PayReq()
                    request.appId = bean.appid
                    request.partnerId = bean.partnerid
                    request.prepayId = bean.prepayid
                    // "Sign=WXPay" is the fixed package value the WeChat Pay SDK expects for app
                    // payments; the other fields are copied unchanged from the server-signed
                    // reply.
                    request.packageValue = "Sign=WXPay"
                    request.nonceStr = bean.noncestr
                    request.timeStamp = bean.timestamp
                    request.sign = bean.sign
                    api.sendReq(request)
                    (WxPayListenerUtils.instance).wxPayResultListener = this
                }
            }

        } else if (response is AlipayResponse) {

            // Runs only when the reply is code 200 with a non-empty order string, which is the
            // signed order info handed to the Alipay SDK.
            if (200 == response.code && !StringUtils.isEmpty(response.data)) {
                // payV2 blocks while the Alipay flow runs, so it is wrapped in an Observable for
                // RxAndroidUtil to run and show a dialog; the result map arrives in the first
                // Consumer.
                val alipay = Observable.create(ObservableOnSubscribe<Any> { em ->
                    val result = PayTask(this@SettlementActivity)
                        .payV2(response.data, true)
                    em.onNext(result)
                })
                RxAndroidUtil.subscribeForDialog(
                    alipay,
                    Consumer { any ->
                        @Suppress("UNCHECKED_CAST")
                        val result = any as Map<String, String>
                        // Alipay reports success with resultStatus "9000"; any other status, or a
                        // missing key, counts as a failure, and a thrown error in the stream shows
                        // the same failure toast.
                        if (result.containsKey("resultStatus") && result["resultStatus"]?.equals("9000") == true) {
                            showCenterToast(R.string.pay_success)
                            MineAuctionActivity.execute(this)
                            finish()
                        } else {
                            //支付失败
                            showCenterToast(R.string.pay_fail)
                        }
                    },
                    Consumer<Throwable> { _ ->
                        showCenterToast(R.string.pay_fail)
                    },
                    SettlementActivitySuccessClosure3
                )
            }
        } else if (response is AddAccountResponse) {
            // This reply belongs to channel 2; a 200 code is treated as a finished payment, so the
            // screen opens the auction list and closes, while any other code only shows a toast.
            if (response.code == 200) {
                //支付成功
                showCenterToast(getString(R.string.pay_success))
                MineAuctionActivity.execute(this)
                finish()
            } else {
                //支付失败
                showCenterToast(getString(R.string.pay_fail))
            }
        }
    }

    override fun failed(throwable: Throwable?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancelling and the back icon both ask for confirmation first; only the confirm
            // button closes the screen, and cancel leaves it open.
            R.id.cancelOrderTextView, R.id.iconBack -> {
                MessageDialog.Builder(this).run {
                    setMessage(getString(R.string.Whether_to_give_up_order))
                    setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: Dialog) {
                            finish()
                        }

                        override fun onCancel(dialog: Dialog) {

                        }
                    })
                    show()
                }
            }

            R.id.updateAddressTextView, R.id.selectAddressContainer -> {
                // Request code 10 must match the check in onActivityResult, otherwise the picked
                // address is ignored.
                AddressActivity.execute(this, 10)
            }

            R.id.submit -> {

                val settlementRequest = SettlementRequest()
                // Builds one CartBean per original item rather than per expanded row; each bean
                // collects the non-empty coupon ids of all rows that share its stockId.
                dataBeans.forEach {

                    val cartBean = SettlementRequest.CartBean()
                    orderDetailGoodsListAdapter.data.forEach { item ->
                        if (!TextUtils.isEmpty(item.couponId) && it.stockId == item.stockId) {
                            cartBean.couponList.add(item.couponId)
                        }
                    }

                    cartBean.num = it.wanted
                    cartBean.addrId = addressId
                    cartBean.stockId = it.stockId

                    settlementRequest.cart.add(cartBean)
                }

                // The reply arrives in success as a SettlementBean, which opens the payment
                // chooser.
                presenter.cartOrder(settlementRequest, this)
            }
            else -> {

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only a successful result from the address picker started with code 10 and
        // carrying data; the address views switch from the picker prompt to the filled address.
        if (resultCode == Activity.RESULT_OK && requestCode == 10 && data != null) {
            contactName.text = data.getStringExtra("NAME")
            phoneNumber.text = data.getStringExtra("PHONE_NUMBER")
            address.text = "地址：" + data.getStringExtra("DETAIL_ADDRESS")
            // Saved for submit, where it becomes addrId on every cart entry.
            addressId = data.getStringExtra("ADDRESS_ID")
            selectAddressContainer.visibility = View.GONE
            hasAddressContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and text views; it receives the
     * coupon picked in CouponsListActivity for the row at checkIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(event: CouponsListBean.DataBean?) {
        if (checkIndex != -1 && null != event) {
            orderDetailGoodsListAdapter.data[checkIndex].run {
                // Adds back the row's old discount before applying the new one, so changing
                // coupons doesn't stack discounts: total 100.00 with old discount 5 becomes
                // 105.00, then a new discount of 8 leaves 97.00.
                mondyCount = BigDecimalUtils.add(mondyCount, discount, 2)

                couponId = event.couponId
                discount = event.discount
                conditions = event.conditions
                // Redraws only the changed row so its coupon label shows the new coupon.
                orderDetailGoodsListAdapter.notifyItemChanged(checkIndex, null)

                mondyCount = BigDecimalUtils.sub(mondyCount, event.discount, 2)
                totalAmount.text = "￥" + mondyCount
                this@SettlementActivity.price.text = mondyCount
            }
        }
    }

    /**
     * Unregisters so EventBus keeps no reference to the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called through WxPayListenerUtils after a WeChat payment; errCode 0 is success and -2 is a
     * user cancel in the WeChat SDK, and any other code is shown as a failure. Unlike the Alipay
     * path, this one shows only a toast and leaves the screen open.
     */
    override fun payResult(resp: BaseResp) {
        val errCode = resp.errCode
        when (errCode) {
            0 -> {
                //支付成功
                showCenterToast(getString(R.string.pay_success))
            }
            -2 -> {
                //取消支付
                showCenterToast(getString(R.string.user_cancel))
            }
            else -> {
                //支付失败
                showCenterToast(getString(R.string.pay_fail))
            }
        }
    }

    companion object {
        /**
         * Starts checkout with the selected items and the cart count shown in the header; the
         * items are sent as a Parcelable list under "data", which initWidget reads back.
         */
        fun execute(
            activity: Activity,
            data: ArrayList<MineAuctionResponse.DataBean>,
            moneyTextView: String,
            shoppingCartGoodsCount: Int
        ) {
            activity.startActivity(Intent(activity, SettlementActivity::class.java).apply {
                putParcelableArrayListExtra("data", data)
                putExtra("money", moneyTextView)
                putExtra("shoppingCartGoodsCount", shoppingCartGoodsCount)
            })
        }
    }
}
