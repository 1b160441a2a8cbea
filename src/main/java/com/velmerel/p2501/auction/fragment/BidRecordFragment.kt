/*
 * Shows an auction item's bidding records in a RecyclerView and asks the hosting detail activity's
 * presenter to load pages of evaluations. The list view is looked up once in initWidget, so
 * setWidgetData only has an effect after that. Each call to setWidgetData builds a fresh
 * BidRecordAdapter over the given records. getEvaluationList receives no results itself: it passes
 * a request and the activity on to the presenter.
 */
package com.velmerel.p2501.auction.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.auction.AuctionPresenter
import com.velmerel.p2501.auction.adapter.BidRecordAdapter
import com.velmerel.p2501.auction.adapter.EvaluationAdapter
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.service.vo.EvaluationRequest

class BidRecordFragment : BaseFragment() {

    private var bidRecordList: RecyclerView? = null

    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    private var page = 1
    private var evaluationAdapter:EvaluationAdapter? = null
    var stockId: String? = null
    override fun initWidget() {
        super.initWidget()
        // Stays null if the root view is missing or lacks this id, and the safe call in
        // setWidgetData then does nothing.
        bidRecordList = rootView?.findViewById(R.id.bidRecordList)
    }
    fun setWidgetData(data: List<BiddingRecordResponse.DataBean>?) {
        var adapter = BidRecordAdapter(R.layout.bid_record_item,data)
        bidRecordList?.setAdapter(adapter)
    }
    fun getEvaluationList(itemId: String?,pages:Int) {
        val request = EvaluationRequest()
        request.setEvalType("ALL")
        request.setPageNumber(pages)
        request.setPageSize(10)
        // The given itemId is sent as the seller id, with ten evaluations requested per page.
        request.setSellerId(itemId)
        // The fragment must be hosted by AuctionGoodsDetailActivity, or this cast throws
        // ClassCastException.
        var activity = (activity as AuctionGoodsDetailActivity)
        var presenter = activity.presenter
    (presenter as AuctionPresenter<BaseView>).getEvaluationList(request, activity)
    }

    override fun getLayout(): Int {
        return R.layout.layout_bid_record_frgament
    }

    companion object {
        fun newInstance():BidRecordFragment{
            val bidRecordFragment = BidRecordFragment()
            val bundle = Bundle()
            bidRecordFragment.arguments = bundle
            return bidRecordFragment
        }
    }
}
