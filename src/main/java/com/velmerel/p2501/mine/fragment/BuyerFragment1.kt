/*
 * Shows a paged list of the user's buyer-side auction entries, loaded through MinePresenter with
 * type, status and item taken from the arguments that execute puts in the bundle. Each request
 * reports back through success or failed. success dispatches on the response class, and the
 * isRefresh and isLoadMore flags decide whether a page replaces or extends the adapter data. page
 * always holds the next page to ask for. Delete and urge-ship actions come from the adapter
 * through DeleteItemListener and run only after the user confirms in a CommonDialog.
 */
package com.velmerel.p2501.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionCategoryDetailActivity
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.auction.OrderDetailActivity
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.mine.adapter.BuyerAdapter
import com.velmerel.p2501.service.vo.DeleteAuctionRequest
import com.velmerel.p2501.service.vo.DeleteAuctionResponse
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.UrgeShipRequest
import com.velmerel.p2501.service.vo.UrgeShipResponse

class BuyerFragment1 : BasePresenterFragment1<BaseView, MinePresenter<BaseView>>(), BaseView {
    /**
     * 是否刷新
     */
    var isRefresh: Boolean = false
    /**
     * 是否加载更多
     */
    var isLoadMore: Boolean = false

    /**
     * 页数
     */
    private var page = 1
    /**
     * Query type sent with every list request; initView replaces it with the "type" argument or
     * keeps this default when that argument is absent.
     */
    private var type = "PLANT_GRASS"
    var isAuction = false
    private var status: String? = null
    private var item: String? = null
    private lateinit var buyerAdapter: BuyerAdapter
    /**
     * Callbacks handed to BuyerAdapter; each one shows a confirmation dialog and sends its request
     * only when the confirm button is pressed.
     */
    private val deleteItemListener: DeleteItemListener = object : DeleteItemListener {
        override fun urgeShip(adapterPosition: Int, item: MineAuctionResponse.DataBean) {
            val dialog = CommonDialog(activity!!, getString(R.string.urge_ship_tip), getString(R.string.tip), getString(R.string.click_error), getString(R.string.confirm), ContextCompat.getColor(activity!!, R.color.color_ff493b))
            dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener { v: View? ->
                alertSeller(item.getOrderId())
                dialog.dialog.dismiss()
            })
        }

        override fun delete(adapterPosition: Int, item: MineAuctionResponse.DataBean) {
            // Stored before the dialog opens so setDeleteAuctionResult can later remove this row;
            // a second delete started before the reply overwrites it.
            adapterIndex = adapterPosition
            val dialog = CommonDialog(activity!!, getString(R.string.delete_tip), getString(R.string.tip), getString(R.string.click_error), getString(R.string.confirm), ContextCompat.getColor(activity!!, R.color.color_ff493b))
            dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener { v: View? ->
                deleteAuction("END", item.getAuctionId())
                dialog.dialog.dismiss()
            })
        }
    }

    interface DeleteItemListener {
        fun urgeShip(adapterPosition: Int, item: MineAuctionResponse.DataBean)
        fun delete(adapterPosition: Int, item: MineAuctionResponse.DataBean)
    }

    override fun getLayoutId() = R.layout.base_ref_recyclerview_layout

    override fun initView() {
        type = arguments?.getString("type") ?: "PLANT_GRASS"
        status = arguments?.getString("status")
        item = arguments?.getString("item")
        // The adapter starts with null data; the first page arrives through initData and
        // setAdapterData.
        buyerAdapter = BuyerAdapter(R.layout.layout_buyer_list_item, null, deleteItemListener)
        buyerAdapter.type = type
        view!!.findViewById<RecyclerView>(R.id.buyerList).adapter = buyerAdapter

        val listEmptyView = View.inflate(activity, R.layout.layout_error_view, null)
        // Retry from the empty view starts again from page 1.
        listEmptyView.findViewById<TextView>(R.id.tryAgain).setOnClickListener { _ ->
            page = 1
            getMineAuction(page, type, status, item)
        }
        buyerAdapter.setEmptyView(listEmptyView)

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.color_ffac1c))
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            // Refresh resets to page 1 and sets isRefresh, so the reply takes the replace branch
            // of setAdapterData.
            page = 1
            isLoadMore = false
            isRefresh = true
            getMineAuction(page, type, status, item)
        }

        buyerAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            // Load-more asks for the current page, which setAdapterData has already moved past the
            // last page received.
            getMineAuction(page, type, status, item)
        }, view!!.findViewById(R.id.buyerList))
        buyerAdapter.disableLoadMoreIfNotFullPage(view!!.findViewById(R.id.buyerList))

        buyerAdapter.setOnItemClickListener { adapter, view, i ->
            val item: MineAuctionResponse.DataBean? = buyerAdapter.getItem(i)
            item?.let {
                // The local item shadows the field, so the qualified name is needed to reach the
                // "item" argument. "AUCTION" lists route by type, and all other lists open the
                // goods detail by stock id.
                if (this@BuyerFragment1.item == "AUCTION") {
                    when (type) {
                        "JOIN_AUCTION", "END", "PLANT_GRASS" -> AuctionDetailActivity.execute(activity!!, it.getAuctionId())
                        "WIN_THE_BID" -> OrderDetailActivity.execute(activity!!, it.getOrderId(), false)
                        else -> AuctionCategoryDetailActivity.execute(activity!!, null, null, null, null, null, null, null, it.getAuctionId(), null, false)
                    }
                } else {
                    AuctionGoodsDetailActivity.execute(activity!!, it.getStockId())
                }
            }
        }
    }

    /**
     * The first load runs with both flags false, so its result replaces the adapter data.
     */
    override fun initData() {
        getMineAuction(page, type, status, item)
    }

    /**
     * 获取竞拍列表
     *
     * @param page 页数
     */
    private fun getMineAuction(page: Int, type: String, status: String?, item: String?) {
        val request = MineAuctionRequest()
        request.setPageSize(10)
        request.setPageNumber(page)
        request.setType(type)
        request.setStatus(status)
        request.setItem(item)
        // This fragment is passed as the view, so the result returns through success or failed.
        presenter.mine(request, this)
    }

    /**
     * 催发货
     *
     * @param orderId 订单id
     */
    fun alertSeller(orderId: String?) {
        val request = UrgeShipRequest()
        request.setOrderId(orderId)
        presenter.urgeShip(request, this)
    }

    /**
     * Adapter position of the row most recently chosen for deletion.
     */
    internal var adapterIndex = 0

    /**
     * 删除竞拍
     *
     * @param auctionType 竞拍类型
     * @param auctionId   竞拍id
     */
    fun deleteAuction(auctionType: String?, auctionId: String?) {
        val request = DeleteAuctionRequest()
        request.setAuctionType(auctionType)
        presenter.deleteAuction(auctionId, request, this)
    }

    override fun createBasePresenter(): MinePresenter<BaseView> = MinePresenter()

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    override fun success(response: Any?) {
        when (response) {
            is MineAuctionResponse -> {
                // Responses without code 200 or with null data are ignored.
                if (200 == response.code && response.data != null) setAdapterData(response)
            }
            is DeleteAuctionResponse -> {
                showCenterToast(response.msg)
                if (200 == response.code) setDeleteAuctionResult()
            }
            is UrgeShipResponse -> showCenterToast(response.msg)
        }
    }

    /**
     * page advances only after a non-empty batch. For example, the initial load of page 1 leaves
     * page at 2, and the next load-more asks for 2. An empty non-load-more reply leaves both the
     * data and page unchanged.
     */
    private fun setAdapterData(response: MineAuctionResponse) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        val list = response.data
        if (isLoadMore) {
            if (list != null && !list.isEmpty()) {
                buyerAdapter.addData(list)
                page++
                buyerAdapter.loadMoreComplete()
            } else {
                // An empty load-more batch ends paging when the shown rows already reach the
                // server's count (for example 20 of 20). Otherwise it is reported as a failure, so
                // the user can retry.
                if (buyerAdapter.data.size >= response.count) {
                    buyerAdapter.loadMoreEnd()
                } else {
                    buyerAdapter.loadMoreFail()
                }
            }
        } else {
            if (list != null && !list.isEmpty()) {
                page++
                buyerAdapter.setNewData(list)
            }
        }
    }

    /**
     * Removes the row recorded in adapterIndex and then notifies a change at that same position.
     */
    fun setDeleteAuctionResult() {
        buyerAdapter.remove(adapterIndex)
        buyerAdapter.notifyItemChanged(adapterIndex)
    }

    /**
     * view may already be gone when an error arrives, hence the safe calls. Load-more is marked
     * failed only when the request was a load-more, and the error is then passed to the activity.
     */
    override fun failed(throwable: Throwable?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
        if (isLoadMore) buyerAdapter.loadMoreFail()
        mvpActivity.handleError(throwable)
    }

    companion object {
        /**
         * Builds a fragment whose bundle carries the three query values. status and item may be
         * null and are sent as they are.
         */
        fun execute(type: String, status: String?, item: String?): BuyerFragment1 {
            val fragment = BuyerFragment1()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("status", status)
            bundle.putString("item", item)
            fragment.arguments = bundle
            return fragment
        }
    }
}
