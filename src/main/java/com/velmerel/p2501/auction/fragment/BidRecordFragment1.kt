/*
 * Shows a paged list of evaluations for the seller behind one auction item. Loading runs as a
 * chain through the presenter, and every reply comes back to success. initData asks for the goods
 * detail, whose reply fills sellerId. getEvaluationList then sees no userId and asks for the
 * seller, whose reply fills userId. Only after that does it request evaluation pages. The page,
 * isLoadMore, userId and sellerId fields are shared across these callbacks, so they carry the
 * state between steps.
 */
package com.velmerel.p2501.auction.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionPresenter
import com.velmerel.p2501.auction.adapter.EvaluationAdapter
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.service.vo.EvaluationRequest
import com.velmerel.p2501.service.vo.EvaluationResponse
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOneGoodsResponse
import com.velmerel.p2501.service.vo.SellersRequest
import com.velmerel.p2501.service.vo.SellersResponse
import com.chad.library.adapter.base.BaseQuickAdapter

class BidRecordFragment1: BasePresenterFragment1<BaseView,AuctionPresenter<BaseView>>(),BaseView{
    private lateinit var evaluationAdapter : EvaluationAdapter
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    /**
     * Next page number to request; it starts at 1 and only goes up after a reply that holds data.
     */
    private var page = 1
    /**
     * Filled from the sellers reply; while it is empty, getEvaluationList fetches the seller
     * instead of evaluations.
     */
    private var userId:String? = null
    /**
     * Filled from the goods reply's userId and passed as the seller id in the sellers request.
     */
    private var sellerId:String? = null
    private var itemId:String = ""
    var stockId: String? = null
    companion object {
        /**
         * The id is stored in the arguments Bundle, so initData can read it again after the
         * fragment is recreated.
         */
        fun getFragment(auctionId:String?):BidRecordFragment1{
            val bundle = Bundle()
            bundle.putString("auctionId",auctionId)
            val fragment = BidRecordFragment1()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    private fun getAuctionGoodsDetail(auctionId: String?) {
        val request = GetOneGoodsRequest()
        request.setStockId(auctionId)
        (presenter as AuctionPresenter<BaseView>).getOneGoods(request, this)
    }

    override fun initView() {
        evaluationAdapter = EvaluationAdapter(R.layout.layout_evaluation_detail_item, null)
        val emptyView = View.inflate(activity,R.layout.layout_error_view,null)
        // The retry button restarts from page 1, so the next evaluation reply replaces the list.
        emptyView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getEvaluationList()
        }
        evaluationAdapter.setEmptyView(emptyView)
        view!!.findViewById<RecyclerView>(R.id.bidRecordList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.bidRecordList).isNestedScrollingEnabled = false
        // Load-more requests reuse getEvaluationList with the current page. Setting isLoadMore
        // makes the reply append rather than replace.
        evaluationAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            isLoadMore = true;
            isRefresh = false;
            getEvaluationList()
        },view!!.findViewById(R.id.bidRecordList))
        evaluationAdapter.disableLoadMoreIfNotFullPage(view!!.findViewById(R.id.bidRecordList))
        view!!.findViewById<RecyclerView>(R.id.bidRecordList).adapter = evaluationAdapter
    }

    /**
     * Replies with a code other than 200 are ignored, so the chain simply stops at that step.
     */
    override fun success(response: Any?) {
        if (response is EvaluationResponse) {
            if (200 == response.code){
                setWidgetDataForEvaluetion(response)
            }
        } else if (response is SellersResponse) {
            if (200 == response.code){
                val data = response.data
                userId = data?.sellerId
                // With an empty seller id, getEvaluationList would only ask for the seller again,
                // so the chain stops here.
                if (!TextUtils.isEmpty(userId)) {
                    getEvaluationList()
                }
            }
        } else if (response is GetOneGoodsResponse) {
            if (200 == response.code){
                val data = response.data
                sellerId = data?.userId
                getEvaluationList()
            }
        }
    }

    /**
     * Only a failed load-more is reported to the adapter; other failures leave the list as it is.
     */
    override fun failed(throwable: Throwable?) {
        if (isLoadMore) evaluationAdapter.loadMoreFail()
    }

    override fun initData() {
        val arguments = arguments
        val auctionId = arguments?.getString("auctionId")
        getAuctionGoodsDetail(auctionId)
    }

    override fun hideProgressView() {

    }

    override fun showProgressView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_bid_record_frgament1
    }

    /**
     * Worked example with count 25 and pages of 10. The first reply sets 10 items and page becomes
     * 2. A load-more adds 10, making 20 and page 3. Next, 5 more make 25, which reaches count, so
     * loadMoreEnd stops paging.
     */
    private fun setWidgetDataForEvaluetion(response: EvaluationResponse) {
        val data = response.data
        if (isLoadMore) {
            // An empty load-more page ends paging if the list already holds count items, and
            // otherwise reports a failure so the user can retry.
            if (data.isNullOrEmpty()){
                if (evaluationAdapter.data.size >= response.count){
                    evaluationAdapter.loadMoreEnd()
                } else {
                    evaluationAdapter.loadMoreFail()
                }
            } else {
                evaluationAdapter.addData(data)
                page++
                evaluationAdapter.loadMoreComplete()
            }
        } else {
            // An empty first page keeps page unchanged, so the next request asks for the same page
            // again.
            if (data?.isNotEmpty() == true) {
                page++
            }
            evaluationAdapter.setNewData(data)
        }
        if (evaluationAdapter.data.size >= response.count){
            evaluationAdapter.loadMoreEnd()
        }
    }

    private fun getOneItemDetail() {
        val request = GetOneGoodsRequest()
        val arguments = arguments
        request.setStockId(arguments?.getString("auctionId"))
        (presenter as AuctionPresenter<BaseView>).getOneItem(request, this)
    }

    private fun getEvaluationList() {
        if (TextUtils.isEmpty(userId)) {
            getSellerDetail()
        } else {
            val request = EvaluationRequest()
            request.setEvalType("ALL")
            request.setPageNumber(page)
            // Pages hold 10 items, which matches the step assumed when comparing the list size
            // against response.count.
            request.setPageSize(10)
            request.setSellerId(userId)
            request.setItemId(itemId)
            (presenter as AuctionPresenter<BaseView>).getEvaluationList(request, this)
        }

    }

    private fun getSellerDetail() {
        val request = SellersRequest()
        request.setSellerId(sellerId)
        (presenter as AuctionPresenter<BaseView>).sellers(request, this)
    }

}
