/*
 * Shows a paged list of messages fetched through HomePresenter with the sort set to SOCIAL, with
 * pull-to-refresh, load-more and tap-to-open. initWidget wires up the adapter and asks for page 1.
 * Every fetch goes through getMessage, and the presenter answers through success or failed. The
 * flags isLoadMore and isRefresh are set by the gesture that started the fetch. They decide
 * whether the progress view appears and whether success appends to the list or replaces it.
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
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.message.adapter.CommentEvolutionAdapter
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GetUserMsgResponse

class CommentEvolutionActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    /**
     * Created in initWidget; success and failed both use it, so they depend on initWidget having
     * run first.
     */
    private lateinit var commentEvolutionAdapter: CommentEvolutionAdapter

    /**
     * Next page to request, starting at 1; it advances only when a response brings items, so an
     * empty or failed load asks for the same page again.
     */
    private var page = 1

    /**
     * Set by the load-more listener and cleared by pull-to-refresh; while true, success appends
     * instead of replacing and the progress view stays hidden.
     */
    private var isLoadMore = false

    private var isRefresh = false

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, CommentEvolutionActivity::class.java))
        }
    }


    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    /**
     * The progress view appears only for the initial load or a retry, because the swipe spinner
     * and the load-more footer already show activity.
     */
    override fun showProgressView() {
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        // Stops the swipe spinner before the response type is checked, so it ends even for a
        // response this screen ignores.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).isRefreshing = false
        when (response) {
            is GetUserMsgResponse -> {
                if (200 == response.code) {
                    val listData = response.data
                    if (isLoadMore) {
                        if (!listData.isNullOrEmpty()) {
                            commentEvolutionAdapter.addData(listData)
                            page++
                            commentEvolutionAdapter.loadMoreComplete()
                        } else {
                            // An empty page ends loading for good only once the adapter holds at
                            // least response.count items. For example, with count 25 and 20 items
                            // shown, an empty page is reported as a load-more failure, so the user
                            // can try again.
                            if (commentEvolutionAdapter.data.size >= response.count) {
                                commentEvolutionAdapter.loadMoreEnd()
                            } else {
                                commentEvolutionAdapter.loadMoreFail()
                            }
                        }
                    } else {
                        // First load or refresh: the list is replaced, and page moves from 1 to 2
                        // only if data came back, so the next load-more asks for page 2.
                        if (!listData.isNullOrEmpty()) {
                            page++
                        }
                        commentEvolutionAdapter.setNewData(listData)
                    }
                }
            }
        }
    }

    /**
     * Only a load-more has a footer to reset; for every fetch the spinner is stopped and the error
     * goes to handleError.
     */
    override fun failed(throwable: Throwable?) {
        if (isLoadMore) commentEvolutionAdapter.loadMoreFail()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).isRefreshing = false
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_comment_evolution)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }

        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout)
            .setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))

        // Refresh restarts from page 1, and isRefresh keeps the progress view hidden while the
        // swipe spinner runs.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getMessage(page)
        }
    }

    override fun initWidget() {
        super.initWidget()
        // The adapter starts with no data; the error layout serves as its empty view, with the
        // retry button hidden.
        commentEvolutionAdapter = CommentEvolutionAdapter(R.layout.layout_system_message_item, null)
        val emptyView: View = View.inflate(this, R.layout.layout_error_view, null)
        val tryAgain: TextView = emptyView.findViewById(ViewIds.tryAgain)
        tryAgain.setOnClickListener {
            page = 1
            getMessage(page)
        }
        tryAgain.visibility = View.GONE
        commentEvolutionAdapter.setEmptyView(emptyView)
        // Opens the detail screen for the tapped item's itemId; a null item is ignored.
        commentEvolutionAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = commentEvolutionAdapter.getItem(position)
            if (entity != null) {
                RecommendDetailActivity.execute(this@CommentEvolutionActivity, entity.itemId)
            }
        }
        // Load-more passes the current page, which success has already moved past the last page
        // that brought items.
        commentEvolutionAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getMessage(page)
        }, findViewById(ViewIds.commentAndEvolutionList))
        commentEvolutionAdapter.disableLoadMoreIfNotFullPage(findViewById(ViewIds.commentAndEvolutionList))
        findViewById<RecyclerView>(ViewIds.commentAndEvolutionList).adapter = commentEvolutionAdapter
        // The initial fetch runs after the adapter is attached to the list, so success has
        // something to fill.
        getMessage(page)
    }



    /**
     * Asks for ten items of the given page; the answer arrives later through success or failed,
     * not as a return value.
     */
    private fun getMessage(page: Int) {
        val request = GetUserMsgRequest()
        request.pageSize = 10
        request.pageNumber = page
        request.msgSort = "SOCIAL"
        presenter.getMessageList(request, this)
    }
}
