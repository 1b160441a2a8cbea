/*
 * Shows the user's trade messages as a paged list with pull-to-refresh and load-more, fetching ten
 * messages per request through HomePresenter. initWidget builds the adapter, wires the listeners
 * and sends the first request, and the presenter answers through success or failed. The shared
 * flags isLoadMore and isRefresh tell success whether to append or replace items, and tell
 * showProgressView whether to show the blocking progress. page holds the next page to request and
 * advances only when a page returns items.
 */
package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.OrderDetailActivity
import com.velmerel.p2501.auction.SellerQuestionAnswerActivity
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.message.adapter.OrderMessageAdapter
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GetUserMsgResponse
import android.view.View

class OrderMessageActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    private lateinit var orderMessageAdapter: OrderMessageAdapter
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false
    private var page: Int = 1

    override fun createBasePresenter() = HomePresenter<BaseView>()

    override fun showProgressView() {
        // The full-screen progress shows only on the first load, because a swipe refresh and a
        // load-more each have their own indicator.
        if (isLoadMore.not() && isRefresh.not()) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        // A response of another type, or with a code other than 200, changes nothing beyond
        // stopping the refresh spinner.
        if (response is GetUserMsgResponse && 200 == response.code) {
            val data = response.data
            if (isLoadMore) {
                if (data.isNullOrEmpty().not()) {
                    orderMessageAdapter.addData(data!!)
                    // page moves on only when items arrived, so an empty or failed load-more asks
                    // for the same page again next time.
                    page++
                    orderMessageAdapter.loadMoreComplete()
                } else {
                    // Nothing new came back: stop paging once every message is shown
                    if (orderMessageAdapter.data.size >= response.count) {
                        orderMessageAdapter.loadMoreEnd()
                    } else {
                        // Fewer items are shown than count reports, so the footer is left in its
                        // failed state and the user can retry.
                        orderMessageAdapter.loadMoreFail()
                    }
                }
            } else {
                // Example: after a refresh sets page to 1, a first page with items moves page to
                // 2, while an empty result leaves page at 1 and the empty view shows.
                if (data.isNullOrEmpty().not()) {
                    page++
                }
                orderMessageAdapter.setNewData(data)
            }
        }
    }

    override fun failed(throwable: Throwable) {
        // Resets the load-more footer so the user can trigger it again after the error.
        if (isLoadMore) orderMessageAdapter.loadMoreFail()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_order_message)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
    }

    override fun initWidget() {
        super.initWidget()
        // The adapter starts with no data, and success fills it later.
        orderMessageAdapter = OrderMessageAdapter(R.layout.layout_system_message_item, null)
        val inflate = View.inflate(this, R.layout.layout_error_view, null)
        val tryAgain = inflate.findViewById<TextView>(R.id.tryAgain)
        tryAgain.setOnClickListener {
            page = 1
            getMessage(page)
        }
        tryAgain.visibility = View.GONE
        // The error layout serves as the view shown when the list holds no items.
        orderMessageAdapter.emptyView = inflate
        orderMessageAdapter.setOnItemClickListener { _, _, position ->
            val item = orderMessageAdapter.getItem(position)
            if (item != null) {
                // Open the detail screen that matches the message type
                val msgType = item.msgType
                // Types 11–14 and 17–18 both open the auction detail screen, and a type outside
                // every listed range, such as 16, opens nothing.
                if (msgType in 11..14) {
                    AuctionDetailActivity.execute(this@OrderMessageActivity, item.itemId)
                } else if (msgType == 15 || msgType == 19) {
                    SellerQuestionAnswerActivity.execute(this@OrderMessageActivity, item.itemId)
                } else if (msgType == 17 || msgType == 18) {
                    AuctionDetailActivity.execute(this@OrderMessageActivity, item.itemId)
                } else if (msgType in 20..29) {
                    OrderDetailActivity.execute(this@OrderMessageActivity, item.itemId, false)
                } else if (msgType in 30..31) {
                    RecommendDetailActivity.execute(this@OrderMessageActivity, item.itemId)
                } else if (msgType in 35..36) {
                    OrderDetailActivity.execute(this@OrderMessageActivity, item.itemId, false)
                }
            }
        }
        orderMessageAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            // page already points past the last loaded page, so this fetches the next page.
            getMessage(page)
        }, findViewById(R.id.orderMessageList))
        orderMessageAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.orderMessageList))
        findViewById<RecyclerView>(R.id.orderMessageList).adapter = orderMessageAdapter
        // Both flags are still false here, so this first load shows the progress and its result
        // replaces the list.
        getMessage(page)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            // Clearing isLoadMore and setting page back to 1 makes success replace the list
            // instead of appending to it.
            isLoadMore = false
            isRefresh = true
            page = 1
            getMessage(page)
        }
    }

    private fun getMessage(page: Int) {
        val request = GetUserMsgRequest()
        request.pageSize = 10
        // Page numbers start at 1, matching the starting value of page.
        request.pageNumber = page
        request.msgSort = "TRADE"
        presenter.getMessageList(request, this)
    }

    companion object {
        /**
         * Starts the screen with no extras, since it loads its own data.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, OrderMessageActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
