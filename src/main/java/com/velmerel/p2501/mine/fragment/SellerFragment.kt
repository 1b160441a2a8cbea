/*
 * Shows the seller's own auctions and orders in a paged list, filtered by a row of tabs. Each tab
 * click stores a filter (type, status, item), resets paging to page 1, clears the list and sends a
 * request through the hosting MineAuctionActivity's MinePresenter. Responses are passed to
 * setAdapterData, which either appends to the list or replaces it, depending on isLoadMore. Swipe
 * refresh, load more and the error view's retry button all resend the stored filter with the
 * current page. Delivery, courier lookup and deletion go through the same presenter, so initWidget
 * must have run and the fragment must be attached to a MineAuctionActivity before any of these
 * methods are called.
 */
package com.velmerel.p2501.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.mine.adapter.SellerAdapter
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.DeleteAuctionRequest
import com.velmerel.p2501.service.vo.DeliveryRequest
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class SellerFragment : BaseFragment() {
    /**
     * Together with type and item, this forms the current filter. Until a tab is chosen, requests
     * send type IN_PROGRESS with a null status and a null item.
     */
    private var status: String? = null
    /**
     * setAdapterData reads this flag to decide whether a response is appended (true) or replaces
     * the list (false). Every tab click and every swipe refresh sets it to false.
     */
    var isLoadMore: Boolean = false
    private lateinit var sellerAdapter: SellerAdapter
    private var selectText: String? = null
    private var type: String = "IN_PROGRESS"
    /**
     * The next page to request. It is reset to 1 by tab clicks, refresh and retry, and is advanced
     * only by setAdapterData when a non-empty page arrives. For example, a tab click requests page
     * 1; if that page has data, page becomes 2, so the next load more asks for page 2.
     */
    private var page = 1
    private var item: String? = null
    /**
     * Swipe refresh sets this to true and load more sets it to false. No code in this class reads
     * it.
     */
    var isRefresh: Boolean = false
    /**
     * The adapter index that notifyAdapter removes. Nothing in this class assigns it, so it stays
     * 0 until other code sets it.
     */
    internal var notifyPosition: Int = 0
    var fragmentOrderId: String? = null
    /**
     * Created with this fragment and handed to the adapter, so that send-goods actions in a row
     * can reach this fragment.
     */
    private val sendGoodsPopupListener = SendGoodsPopupListener(this)

    override fun getLayout(): Int = R.layout.layout_seller_frgament

    /**
     * Reads views through view!!, so it has to run after the fragment's view exists. It also
     * creates sellerAdapter, which every later method depends on.
     */
    override fun initWidget() {
        super.initWidget()
        sellerAdapter = SellerAdapter(R.layout.layout_seller_list_item, null, sendGoodsPopupListener)
        val errorView = View.inflate(activity!!, R.layout.layout_error_view, null)
        // Retry resets page to 1 but leaves isLoadMore unchanged, so setAdapterData handles the
        // response according to the last load action.
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener({
            page = 1
            this.getMineAuction(page, type, status, item)
        })
        sellerAdapter.setEmptyView(errorView)
        view!!.findViewById<RecyclerView>(R.id.buyerList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.buyerList).isNestedScrollingEnabled = false
        // Rows whose itemType is AUCTION open the auction detail screen. Any other row opens the
        // goods detail screen, keyed by stockId, or by auctionId when stockId is null.
        sellerAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            val dataBean: MineAuctionResponse.DataBean? = sellerAdapter.getItem(i)
            if (dataBean != null)
                if (dataBean.itemType.equals("AUCTION")) {
                    AuctionDetailActivity.execute(activity!!, dataBean.auctionId)
                } else {
                    AuctionGoodsDetailActivity.execute(activity!!, if (dataBean.stockId != null) dataBean.stockId else dataBean.auctionId)
                }
        }
        // Requests the current page value, which setAdapterData has already moved past the last
        // page it loaded.
        sellerAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            this.getMineAuction(page, type, status, item)
        }, view!!.findViewById<RecyclerView>(R.id.buyerList))
        // Load more stays off while the first page does not fill the list, so a short list never
        // triggers a request for more.
        sellerAdapter.disableLoadMoreIfNotFullPage(view!!.findViewById<RecyclerView>(R.id.buyerList))
        view!!.findViewById<RecyclerView>(R.id.buyerList).adapter = sellerAdapter
        // The label list and the indicator list hold every tab's views and are passed to
        // setTopBottomStyle. That method resets all of them before it highlights the tapped tab.
        val textStyle = ArrayList<TextView>()
        textStyle.clear()
        textStyle.add(view!!.findViewById<TextView>(R.id.waitPaidText))
        textStyle.add(view!!.findViewById<TextView>(R.id.toBeDeliveredText))
        textStyle.add(view!!.findViewById<TextView>(R.id.toBeDeliveredText))
        textStyle.add(view!!.findViewById<TextView>(R.id.pendingReceiptText))
        textStyle.add(view!!.findViewById<TextView>(R.id.commentText))
        textStyle.add(view!!.findViewById<TextView>(R.id.processingAuctionText))
        textStyle.add(view!!.findViewById<TextView>(R.id.processingGoodsText))
        textStyle.add(view!!.findViewById<TextView>(R.id.unStartText))
        textStyle.add(view!!.findViewById<TextView>(R.id.endedText))

        val imageViewList = ArrayList<ImageView>()
        imageViewList.clear()
        imageViewList.add(view!!.findViewById<ImageView>(R.id.waitPaidImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.toBeDeliveredImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.toBeDeliveredImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.pendingReceiptImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.commentImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.processingAuctionImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.processingGoodsImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.unStartImg))
        imageViewList.add(view!!.findViewById<ImageView>(R.id.endedImg))
        // Each tab handler follows the same order: highlight the tab, set the filter, reset
        // paging, clear the list, tell the adapter the type, then request. The waiting-payment tab
        // sends DEAL, PENDING_PAYMENT and AUCTION.
        view!!.findViewById<RelativeLayout>(R.id.waitPaidContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.waitPaidText), view!!.findViewById<ImageView>(R.id.waitPaidImg), imageViewList)
            type = "DEAL"
            this.status = "PENDING_PAYMENT"
            page = 1
            isLoadMore = false
            // The list is cleared before the request, so rows from the previous tab are not shown
            // while the new data loads.
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }


        view!!.findViewById<RelativeLayout>(R.id.toBeDeliveredContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.toBeDeliveredText), view!!.findViewById<ImageView>(R.id.toBeDeliveredImg), imageViewList)
            type = "DEAL"
            this.status = "PENDING_DELIVERY"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }


        view!!.findViewById<RelativeLayout>(R.id.pendingReceiptContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.pendingReceiptText), view!!.findViewById<ImageView>(R.id.pendingReceiptImg), imageViewList)
            type = "DEAL"
            this.status = "PENDING_RECEIPT"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }


        view!!.findViewById<RelativeLayout>(R.id.commentContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.commentText), view!!.findViewById<ImageView>(R.id.commentImg), imageViewList)
            type = "DEAL"
            this.status = "PENDING_EVALUATE"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }

        // This is the only tab that sends item DIRECT. Every other tab sends AUCTION.
        view!!.findViewById<RelativeLayout>(R.id.processingGoodsContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.processingGoodsText), view!!.findViewById<ImageView>(R.id.processingGoodsImg), imageViewList)
            type = "IN_PROGRESS"
            this.status = "ALL"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="DIRECT"
            getMineAuction(page, type, status,item)
        }

        view!!.findViewById<RelativeLayout>(R.id.processingAuctionContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.processingAuctionText), view!!.findViewById<ImageView>(R.id.processingAuctionImg), imageViewList)
            type = "IN_PROGRESS"
            this.status = "ALL"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }

        // Not-started and ended auctions use status ALL; only the type tells them apart.
        view!!.findViewById<RelativeLayout>(R.id.unStartContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.unStartText), view!!.findViewById<ImageView>(R.id.unStartImg), imageViewList)
            type = "NOT_START"
            this.status = "ALL"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }

        view!!.findViewById<RelativeLayout>(R.id.endedContainer).setOnClickListener {
            setTopBottomStyle(textStyle, view!!.findViewById<TextView>(R.id.endedText), view!!.findViewById<ImageView>(R.id.endedImg), imageViewList)
            type = "END"
            this.status = "ALL"
            page = 1
            isLoadMore = false
            sellerAdapter.setNewData(null)
            sellerAdapter.type = type
            this.item ="AUCTION"
            getMineAuction(page, type, status,item)
        }

        // selectText is set here, but no code in this class reads it.
        selectText = getString(R.string.all)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.color_ffac1c))
        // Refresh reloads page 1 of the current filter. setAdapterData then stops the spinner and
        // replaces the list.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            page = 1
            this.isLoadMore = false
            this.isRefresh = true
            getMineAuction(page, type, status, item)
        }
    }

    /**
     * Simulates a tap on the waiting-payment tab, which runs its whole handler: highlight, filter
     * DEAL/PENDING_PAYMENT, page 1 and the request.
     */
    fun performClickProcess() {
        view!!.findViewById<RelativeLayout>(R.id.waitPaidContainer).performClick()
    }

    /**
     * Clears the fake-bold flag on every label and hides every indicator, then marks only the
     * selected pair. invalidate is needed because changing the paint flag does not redraw the
     * TextView on its own.
     */
    private fun setTopBottomStyle(textStyleList: ArrayList<TextView>, selectedTextView: TextView, selectedImg: ImageView, imageViewList: ArrayList<ImageView>) {
        for (textView in textStyleList) {
            textView.paint.isFakeBoldText = false
            textView.invalidate()
        }
        selectedTextView.paint.isFakeBoldText = true
        selectedTextView.invalidate()
        for (imageView in imageViewList) {
            imageView.visibility = View.INVISIBLE
        }
        selectedImg.visibility = View.VISIBLE
    }

    /**
     * Sends a request for a page of 10 rows with the given filter. The hosting activity is cast to
     * MineAuctionActivity and its presenter to MinePresenter; either cast throws if the host or
     * presenter is of another type.
     */
    private fun getMineAuction(page: Int, type: String?, status: String?, item: String?) {
        val mineAuctionRequest = MineAuctionRequest()
        mineAuctionRequest.pageSize = 10
        mineAuctionRequest.pageNumber = page
        mineAuctionRequest.type = type
        mineAuctionRequest.status = status
        mineAuctionRequest.item = item
        val activity = activity as MineAuctionActivity
        val presenter = activity.presenter as MinePresenter
        presenter.mine(mineAuctionRequest, activity)
    }

    /**
     * The spinner is stopped first, so every response ends a pull-to-refresh, whichever branch
     * follows.
     */
    fun setAdapterData(response: MineAuctionResponse) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        val dataBeanList = response.data
        if (isLoadMore) {
            if (dataBeanList != null && dataBeanList.isNotEmpty()) {
                sellerAdapter.addData(dataBeanList)
                page++
                sellerAdapter.loadMoreComplete()
            } else {
                // If an empty load-more page arrives, the code compares the rows already shown
                // with response.count. For example, 20 rows shown and a count of 20 ends load
                // more; 20 rows and a count of 25 marks the load as failed, so the user can try
                // again.
                if (sellerAdapter.data.size >= response.count) {
                    sellerAdapter.loadMoreEnd()
                } else {
                    sellerAdapter.loadMoreFail()
                }
            }
        } else {
            // A non-empty first page replaces the list and advances page, so the next load more
            // asks for the following page. An empty or null page clears the list, which shows the
            // error view set as the empty view.
            if (dataBeanList != null && dataBeanList.isNotEmpty()) {
                page++
                sellerAdapter.setNewData(dataBeanList)
            } else {
                sellerAdapter.setNewData(null)
            }
        }
    }

    fun processDelivery() {

    }

    /**
     * Removes the row at notifyPosition from the adapter's data.
     */
    fun notifyAdapter() {
        sellerAdapter.remove(notifyPosition)
        sellerAdapter.notifyItemChanged(notifyPosition)
    }

    /**
     * Opens the send-goods view only when fragmentOrderId is neither null nor empty; otherwise it
     * does nothing.
     */
    fun processCompanies() {
        if (!StringUtils.isEmpty(fragmentOrderId))
            sellerAdapter.showSendGoodView(fragmentOrderId!!)
    }

    /**
     * Copies the delivery method, courier, tracking number and order id into a DeliveryRequest and
     * sends it through the presenter.
     */
    internal fun delivery(deliveryMethod: String, logisticsCompany: String, logisticsNumber: String, orderId: String) {
        val deliveryRequest = DeliveryRequest()
        deliveryRequest.deliveryMethod = deliveryMethod
        deliveryRequest.logisticsCompany = logisticsCompany
        deliveryRequest.logisticsNumber = logisticsNumber
        deliveryRequest.orderId = orderId
        val activity = activity as MineAuctionActivity
        val presenter = activity.presenter as MinePresenter
        presenter.delivery(deliveryRequest, activity)
    }

    /**
     * Asks the presenter for courier companies for one order.
     */
    internal fun companies(orderId: String) {
        val companiesRequest = CompaniesRequest()
        companiesRequest.orderId = orderId
        val activity = activity as MineAuctionActivity
        val presenter = activity.presenter as MinePresenter
        presenter.getCompanies(companiesRequest, activity)
    }

    /**
     * auctionId is passed to the presenter separately; only the auction type goes into the request
     * object.
     */
    internal fun deleteAuctionGoods(auctionId: String, type: String) {
        val deleteAuctionRequest = DeleteAuctionRequest()
        deleteAuctionRequest.auctionType = type
        val activity = getActivity() as MineAuctionActivity
        val presenter = activity.presenter as MinePresenter
        presenter.deleteAuction(auctionId, deleteAuctionRequest, activity)
    }

    /**
     * Any RESULT_OK result, whatever its request code, re-selects the comment tab, which reloads
     * page 1 of the PENDING_EVALUATE deals.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            view!!.findViewById<RelativeLayout>(R.id.commentContainer).performClick()
    }



    companion object {

        /**
         * Creates the fragment with an empty arguments Bundle; it sets no arguments.
         */
        fun newInstance(): SellerFragment {
            val args = Bundle()
            val fragment = SellerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
