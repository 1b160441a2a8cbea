/*
 * Shows the buyer's orders as a paged list, lets the user tick orders to build a running payment
 * total, and pays the ticked orders through Alipay, WeChat or a third in-app route. Initial load,
 * pull-to-refresh, retry and load-more all call getMineAuction, which goes through presenter.mine,
 * and the result comes back in success, which hands it to setAdapterData. Ticking rows updates
 * shoppingCartCount, shoppingCartGoodsCount and the text of moneyTextView, which holds the running
 * total as a string. Settlement goes through createList, a StringResponse, the payment popup and
 * thirdPay, and then to a WeChat, Alipay or AddAccount response. A successful payment clears the
 * selection and reloads page 1.
 */
package com.velmerel.p2501.mine.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alipay.sdk.app.PayTask
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.OrderDetailActivity
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.mine.adapter.BuyerAdapter1
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.BuyerRequest
import com.velmerel.p2501.service.vo.DeleteAuctionResponse
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.StringResponse
import com.velmerel.p2501.service.vo.WeChatResponse
import com.velmerel.p2501.ui.PaymentMethodPopup
import com.velmerel.p2501.utils.BigDecimalUtils
import com.velmerel.p2501.utils.RxAndroidUtil
import com.velmerel.p2501.wxapi.WxPayListenerUtils
import com.velmerel.p2501.wxapi.WxPayResultListener
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * Acts as the view for MinePresenter, so every network result reaches success or failed. It also
 * gets WeChat payment results through payResult once it is registered with WxPayListenerUtils.
 */
class BuyerFragment2:BasePresenterFragment1<BaseView,MinePresenter<BaseView>>(),BaseView,View.OnClickListener, WxPayResultListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_buyer_layout
    }
    /**
     * Default filter, replaced in initView by the "type" argument when one was passed.
     */
    private var type:String = "PLANT_GRASS"
    private var status:String?=null
    private var item:String?=null

    /**
     * Number of checked rows, compared with the adapter size to decide when the select-all label
     * flips.
     */
    private var shoppingCartCount:Int = 0

    private var adapterIndex:Int = 0

    /**
     * Sum of amount over the checked rows, shown in the settlement label.
     */
    private var shoppingCartGoodsCount:Int = 0//购物车选中商品数量

    private lateinit var buyerAdapter:BuyerAdapter1
    /**
     * Next page to request. It starts at 1, moves up only after a response with data, and goes
     * back to 1 on refresh, retry and payment success.
     */
    private var page:Int = 1
    var isRefresh:Boolean = false
    /**
     * Decides in setAdapterData whether rows are appended or replaced, and in failed whether
     * load-more is marked failed.
     */
    var isLoadMore:Boolean = false
    var isAuction:Boolean = false


    companion object {
        /**
         * Stores the three filters as arguments for initView to read back; a null status or item
         * is stored as null and read back as null.
         */
        fun execute(type: String,status:String?,item:String?): BuyerFragment2 {
            val fragment = BuyerFragment2()
            val bundle=Bundle()
            bundle.putString("type", type)
            bundle.putString("status", status)
            bundle.putString("item", item)
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun initData() {
        // Requests the current value of page with the current filters; page starts at 1.
        getMineAuction(page,type,status,item)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        type =  getArguments()?.getString("type") ?: "PLANT_GRASS"
        status = getArguments()?.getString("status")
        item = getArguments()?.getString("item")

        requireView().findViewById<TextView>(R.id.allText).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.determineTextView).setOnClickListener(this)

        buyerAdapter = BuyerAdapter1(null)
        requireView().findViewById<RecyclerView>(R.id.buyerList).adapter = buyerAdapter

        // Error layout used as the adapter's empty view; its retry button sets page back to 1 and
        // fetches again.
        val view:View = View.inflate(activity,R.layout.layout_error_view,null)
        view.findViewById<TextView>(R.id.tryAgain).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                page = 1
                getMineAuction(page,type,status,item)
            }
        })
        buyerAdapter.setEmptyView(view)


        // activity!! throws if the fragment is not attached.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(activity!!,
            com.velmerel.p2501.R.color.color_ffac1c))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener (object :SwipeRefreshLayout.OnRefreshListener{
            // Clears the selection totals before fetching, because setNewData replaces every row
            // and the old total would no longer match any checked row.
            override fun onRefresh() {
                page = 1
                isLoadMore = false
                isRefresh = true
                shoppingCartGoodsCount = 0
                shoppingCartCount = 0
                requireView().findViewById<TextView>(R.id.moneyTextView).text = "0.00"
                requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.select_all)
                requireView().findViewById<TextView>(R.id.allText).isSelected = false
                setDetermineTextView()
                getMineAuction(page,type,status,item)
            }
        })

        buyerAdapter.setOnLoadMoreListener (object :BaseQuickAdapter.RequestLoadMoreListener{
            // Uses page as it stands, which already points past the last loaded page.
            override fun onLoadMoreRequested() {
                isLoadMore = true
                isRefresh = false
                getMineAuction(page,type,status,item)
            }
        },requireView().findViewById<RecyclerView>(R.id.buyerList))
        // Stops load-more from firing when the first page does not fill the list.
        buyerAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById<RecyclerView>(R.id.buyerList))

        // Tapping a row toggles its isCheck and adds or subtracts the same subtotal, so checking
        // and then unchecking a row puts the total back where it was.
        buyerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean:MineAuctionResponse.DataBean? = buyerAdapter.getItem(position)
            if (bean != null){
                val view = view.findViewById<TextView>(R.id.selectedTextView)
                view.isSelected = !bean.isCheck
                bean.isCheck = !bean.isCheck
                if (bean.isCheck){
                    shoppingCartGoodsCount += bean.amount
                    // Subtotal is dealPrice × amount rounded to 2 places, plus freight minus
                    // discounts; e.g. 12.50 × 2 = 25.00, plus 5 − 1, gives 29.00.
                    val s = BigDecimalUtils.add(BigDecimalUtils.mul(bean.dealPrice,bean.amount,2),bean.freight-bean.discounts,2)
                    addMoney(s,bean.amount)
                    shoppingCartCount ++
                    if (shoppingCartCount >= buyerAdapter.data.size){
                        requireView().findViewById<TextView>(R.id.allText).text = "全不选"
                        requireView().findViewById<TextView>(R.id.allText).isSelected = true
                    }
                }else{
                    // Unchecking reverses both counters and the total, and always returns the
                    // control to select-all.
                    shoppingCartCount--
                    shoppingCartGoodsCount -= bean.amount
                    val s = BigDecimalUtils.add(BigDecimalUtils.mul(bean.dealPrice,bean.amount,2),bean.freight-bean.discounts,2)
                    lissMoney(s,bean.amount)
                    requireView().findViewById<TextView>(R.id.allText).text = "全选"
                    requireView().findViewById<TextView>(R.id.allText).isSelected = false
                }
                setDetermineTextView()
            }

        }

        buyerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val bean:MineAuctionResponse.DataBean? = buyerAdapter.getItem(position)
                if (bean != null){
                    // Opens the order detail for the tapped child view using the row's orderId.
                    OrderDetailActivity.execute(activity!!,bean.orderId,false)
                }
            }
        })
    }

    /**
     * Builds a request for 10 rows of the given page and filters; the reply arrives asynchronously
     * in success or failed.
     */
    private fun getMineAuction(
        page: Int,
        type: String,
        status: String?,
        item: String?,
    ) {
        val request = MineAuctionRequest()
        request.pageSize = 10
        request.pageNumber = page
        request.type = type
        request.status = status
        request.item = item
        presenter.mine(request,this)
    }
    /**
     * Load-more with rows appends them and advances page. Load-more with no rows ends loading when
     * the adapter already holds response.count rows; otherwise it marks a failure so the user can
     * retry (e.g. count 23 with 20 loaded means fail). Any other load replaces the list and
     * advances page, so after the first page page is 2.
     */
    private fun setAdapterData(response: MineAuctionResponse) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        val list: List<MineAuctionResponse.DataBean>? = response.data
        if (isLoadMore){
            if (list != null && list.isNotEmpty()){
                buyerAdapter.addData(list)
                page++
                buyerAdapter.loadMoreComplete()
            }else{
                if (buyerAdapter.data.size >= response.count){
                    buyerAdapter.loadMoreEnd()
                } else {
                    buyerAdapter.loadMoreFail()
                }
            }
        }else{
            if (list != null){
                page++
                buyerAdapter.setNewData(list)
            }
        }
    }

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    /**
     * Dispatches on the runtime type of the response. Most branches act only on code 200;
     * StringResponse and AddAccountResponse also handle other codes.
     */
    override fun success(response: Any?) {
        if (response is MineAuctionResponse){
            if (200 == response.code){
                if (response.data != null){
                    setAdapterData(response)
                }
            }
        }else if (response is DeleteAuctionResponse){
            showCenterToast(response.msg)
            if (200 == response.code){
                setDeleteAuctionResult()
            }
        }else if (response is StringResponse){
            if (response.code == 200){
                val num = requireView().findViewById<TextView>(R.id.moneyTextView).text.toString().toDouble()
                if (num > 0){
                    // Maps the chosen method to a thirdPay mode: Alipay is 0, WeChat is 1, and any
                    // other choice is 2 with changeType "LISTBUY". The server's data string is
                    // sent as both objId and targetInfo.
                    val popup = PaymentMethodPopup(activity as Context, object : PopupViewOnclickListener {
                        override fun onClick(name: String) {
                            val request = PayRequest()
                            request.objId = response.data
                            request.targetInfo = response.data
                            request.objType = "0"
                            request.payType = "app"
                            when(name){
                                getString(R.string.ali_pay) ->{
                                    presenter.thirdPay(request,this@BuyerFragment2,0)
                                }
                                getString(R.string.wechat_pay) ->{
                                    presenter.thirdPay(request,this@BuyerFragment2,1)
                                }
                                else ->{
                                    request.changeType = "LISTBUY"
                                    presenter.thirdPay(request,this@BuyerFragment2,2)

                                }
                            }
                        }
                    },false)
                    // Gives the popup the amount and a deadline of now plus 24 × 60 × 60 × 1000 =
                    // 86,400,000 ms, one day ahead.
                    popup.delayInintView(num,System.currentTimeMillis() + 24 * 60 * 60 * 1000)
                    popup.showPopupWindow()
                }
            }else{
                showMessageDialog(response.msg)
            }
        }else if (response is WeChatResponse){
            if (200 == response.code){
                val data = response.data
                if (data != null){
                    // Builds the WeChat pay request from the server fields. The fragment registers
                    // itself with WxPayListenerUtils after sendReq, so payResult gets the
                    // callback.
                    val iwxapi = WXAPIFactory.createWXAPI(activity, data.appid)
                    val req = PayReq()
                    req.appId = data.appid
                    req.partnerId = data.partnerid
                    req.prepayId = data.prepayid
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = data.noncestr
                    req.timeStamp = data.timestamp
                    req.sign = data.sign
                    iwxapi.sendReq(req)
                    WxPayListenerUtils.instance.wxPayResultListener = this
                }
            }
        }else if (response is AlipayResponse){
            if (200 == response.code){
                if (!StringUtils.isEmpty(response.data)){
                    // PayTask.payV2 runs inside the observable body, so it runs on whatever thread
                    // RxAndroidUtil.subscribeForDialog subscribes on, not in success itself.
                    val observable = Observable.create(ObservableOnSubscribe<Map<String, String>> { em ->
                        val alipay = PayTask(activity)
                        val result = alipay.payV2(response.data, true)
                        em.onNext(result)
                    })
                    RxAndroidUtil.subscribeForDialog(observable, { map ->
                        if (map.containsKey("resultStatus") && "9000" == map["resultStatus"]) {
                            showCenterToast(R.string.pay_success)
                            shoppingCartGoodsCount = 0
                            shoppingCartCount = 0
                            page = 1
                            requireView().findViewById<TextView>(R.id.moneyTextView).text = "0.00"
                            requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.select_all)
                            requireView().findViewById<TextView>(R.id.allText).isSelected = false
                            setDetermineTextView()
                            getMineAuction(page,type,status,item)
                        } else {
                            showCenterToast(R.string.pay_fail)
                        }
                    }, { throwable -> showCenterToast(R.string.pay_fail) }, BuyerFragment2SuccessClosure3)
                }
            }
        }else if (response is AddAccountResponse){
            // Result of the third payment route; on success it does the same reset and reload as
            // the other routes.
            if (response.code == 200){
                showCenterToast(getString(R.string.pay_success))
                shoppingCartGoodsCount = 0
                shoppingCartCount = 0
                page = 1
                requireView().findViewById<TextView>(R.id.moneyTextView).text = "0.00"
                requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.select_all)
                requireView().findViewById<TextView>(R.id.allText).isSelected = false
                setDetermineTextView()
                getMineAuction(page,type,status,item)
            }else{
                showCenterToast(getString(R.string.pay_fail))
            }
        }
    }
    /**
     * Drops the row at adapterIndex after a delete response with code 200.
     */
    private fun setDeleteAuctionResult() {
        buyerAdapter.remove(adapterIndex)
        buyerAdapter.notifyItemChanged(adapterIndex)
    }
    /**
     * Adds price to the displayed total with 2-place decimal arithmetic and writes the result
     * back, e.g. "10.00" + "29.00" gives "39.00".
     */
    private fun addMoney(price: String?, wanted: Int) {
        val str = BigDecimalUtils.add(requireView().findViewById<TextView>(R.id.moneyTextView).text.toString(),price,2)
        requireView().findViewById<TextView>(R.id.moneyTextView).text = str
    }
    /**
     * Subtracts price from the displayed total the same way addMoney adds it.
     */
    private fun lissMoney(price: String?, wanted: Int) {
        val str = BigDecimalUtils.sub(requireView().findViewById<TextView>(R.id.moneyTextView).text.toString(),price,2)
        requireView().findViewById<TextView>(R.id.moneyTextView).text = str
    }

    /**
     * Stops the refresh spinner and marks load-more failed so it can be retried, then passes the
     * error to the host activity.
     */
    override fun failed(throwable: Throwable?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        if (isLoadMore){
            buyerAdapter.loadMoreFail()
        }
        mvpActivity.handleError(throwable)
    }

    override fun onClick(v: View) {
        if (v.getId() == com.velmerel.p2501.R.id.allText){
            // The selected state read here decides the direction. Selected means uncheck every row
            // and zero the total; otherwise check only the unchecked rows and add just their
            // subtotals.
            if (requireView().findViewById<TextView>(R.id.allText).isSelected){
                for (temp in buyerAdapter.data){
                    if (temp.isCheck){
                        temp.isCheck = !temp.isCheck
                        requireView().findViewById<TextView>(R.id.moneyTextView).text = "0.00"
                        shoppingCartGoodsCount -= temp.amount
                    }
                }
                shoppingCartCount = 0
                requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.select_all)
            }else{
                for (temp in buyerAdapter.data){
                    if (!temp.isCheck){
                        temp.isCheck = !temp.isCheck
                        val s = BigDecimalUtils.add(BigDecimalUtils.mul(temp.dealPrice,temp.amount,2),temp.freight-temp.discounts,2)
                        addMoney(s,temp.amount)
                        shoppingCartGoodsCount += temp.amount
                    }
                }
                requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.unselect_all)
                shoppingCartCount = buyerAdapter.data.size
            }
            // Flips the control after the branch above, so the next tap goes the other way.
            requireView().findViewById<TextView>(R.id.allText).isSelected =  !requireView().findViewById<TextView>(R.id.allText).isSelected
            // Full redraw, because the rows were changed only in the model.
            buyerAdapter.notifyDataSetChanged()
            setDetermineTextView()
        }else if (v.getId() == com.velmerel.p2501.R.id.determineTextView){
            // Collects the orderId of every checked row; msg ends up holding the last one
            // collected. With nothing checked, no request is sent and a toast asks for a
            // selection.
            val request = BuyerRequest()
            for (temp in buyerAdapter.data){
                if (temp.isCheck){
                    request.list.add(temp.orderId)
                    request.msg = temp.orderId
                }
            }
            if (request.list.size>0){
                presenter.createList(request,this)
            }else{
                showCenterToast(getString(R.string.Please_select_the_order_to_be_paid_first))
            }
        }
    }
    private fun setDetermineTextView() {
        // Shows the checked goods count after the settlement text in full-width parentheses, e.g.
        // 3 gives "（3）".
        requireView().findViewById<TextView>(R.id.determineTextView).text = getString(R.string.Settlement)+"（"+shoppingCartGoodsCount+"）"
    }

    override fun payResult(resp: BaseResp) {
        // Only errCode 0 resets and reloads; any other code leaves the selection unchanged.
        if (resp.errCode == 0) {
            showCenterToast(getString(R.string.pay_success))
            shoppingCartGoodsCount = 0
            shoppingCartCount = 0
            page = 1
            requireView().findViewById<TextView>(R.id.moneyTextView).text = "0.00"
            requireView().findViewById<TextView>(R.id.allText).text = getString(R.string.select_all)
            requireView().findViewById<TextView>(R.id.allText).isSelected = false
            setDetermineTextView()
            getMineAuction(page,type,status,item)
        }
    }
}
