/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, fetched through
 * HomePresenter and drawn by SystemMessageAdapter. initWidget wires the views and makes the first
 * request. Each request goes through getMessage, and the presenter answers through success or
 * failed. The listeners set page, isRefresh and isLoadMore before requesting, and the callbacks
 * read those flags to choose between appending, replacing or reporting a load-more failure.
 */
package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.message.adapter.SystemMessageAdapter
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GetUserMsgResponse
import com.chad.library.adapter.base.BaseQuickAdapter

class SystemMessageActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    companion object {
        fun execute(activity: Activity) {
            val intent = Intent(activity, SystemMessageActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private lateinit var systemMessageAdapter: SystemMessageAdapter
    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh or retry, and only
     * advances after a successful non-empty response.
     */
    private var page = 1
    private var isRefresh = false
    private var isLoadMore = false

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // Blocking progress shows only when neither flag is set, as on the first load or a retry;
        // refresh and load-more rely on their own indicators.
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.isRefreshing = false
        when (response) {
            is GetUserMsgResponse -> {
                // Responses whose code is not 200, and responses of any other type, change nothing
                // beyond stopping the spinner.
                if (200 == response.code) {
                    val data = response.data
                    if (isLoadMore) {
                        if (data != null && data.isNotEmpty()) {
                            systemMessageAdapter.addData(data)
                            page += 1
                            systemMessageAdapter.loadMoreComplete()
                        } else {
                            // An empty page ends paging only once the list holds the server's
                            // total count. With count 25 and pages of 10, 10 and 5 loaded, 25 >=
                            // 25 ends it, but an empty page at 20 items reports a failure.
                            if (systemMessageAdapter.data.size >= response.count) {
                                systemMessageAdapter.loadMoreEnd()
                            } else {
                                systemMessageAdapter.loadMoreFail()
                            }
                        }
                    } else {
                        if (data != null && data.isNotEmpty()) {
                            // After a first page with data, page becomes 2, so the next load-more
                            // asks for the second page.
                            page += 1
                        }
                        systemMessageAdapter.setNewData(data)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun failed(throwable: Throwable) {
        // Only a failed load-more is reported to the adapter; the error is then passed on to
        // handleError.
        if (isLoadMore) systemMessageAdapter.loadMoreFail()
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.isRefreshing = false
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_system_message)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }

        systemMessageAdapter = SystemMessageAdapter(R.layout.layout_system_message_item, null)
        // The error layout serves as the empty view, with its retry text hidden.
        val errorView = View.inflate(this, R.layout.layout_error_view, null)
        val tryAgainText = errorView.findViewById<TextView>(R.id.tryAgain)
        tryAgainText.setOnClickListener {
            page = 1
            getMessage(page)
        }
        tryAgainText.visibility = View.GONE
        systemMessageAdapter.emptyView = errorView
        systemMessageAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
            // Item clicks are ignored
        }
        systemMessageAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getMessage(page)
        }, findViewById(R.id.systemMessageList))
        systemMessageAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.systemMessageList))
        findViewById<RecyclerView>(R.id.systemMessageList).adapter = systemMessageAdapter
        getMessage(page)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getMessage(page)
        }
    }

    private fun getMessage(page: Int) {
        val getUserMsgRequest = GetUserMsgRequest()
        // Every request asks for ten system messages at the given page.
        getUserMsgRequest.pageSize = 10
        getUserMsgRequest.pageNumber = page
        getUserMsgRequest.msgSort = "SYSTEM"
        presenter.getMessageList(getUserMsgRequest, this)
    }
}
