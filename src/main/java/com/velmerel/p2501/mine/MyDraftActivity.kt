/*
 * Shows the user's drafts of one type at a time, with three tabs, pull-to-refresh, load-more
 * paging, a retry view, and edit and delete for each row. Each tab click sets postType, clears the
 * adapter and asks the presenter for page 1. The presenter replies through success or failed.
 * success tells a list reply from a delete reply by its type, then appends, replaces or removes
 * rows. The fields page, isLoadMore, isRefresh and notifyPosition are shared by all the listeners
 * and decide how each reply is applied.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.CollectAdapter
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.velmerel.p2501.release.ReleasePostsActivity
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.DeletePostsResponse
import com.velmerel.p2501.service.vo.GetPostListRequest
import com.velmerel.p2501.service.vo.GetPostListResponse

class MyDraftActivity :
    BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    override fun createBasePresenter(): MinePresenter<BaseView> = MinePresenter()

    private lateinit var collectAdapter: CollectAdapter

    /**
     * Next page to request. It is set back to 1 by refresh, retry and tab changes, and it goes up
     * only after a non-empty page arrives.
     */
    private var page = 1

    /**
     * Set by the load-more listener so success appends rows instead of replacing them; failed and
     * resetAdapter clear it.
     */
    private var isLoadMore = false

    /**
     * Set by pull-to-refresh. Like isLoadMore, it keeps the full-screen progress from showing.
     */
    private var isRefresh = false

    /**
     * Stays null until a tab is picked, and getDraftList sends nothing while it is null. It also
     * sets targetType for deletes and picks which editor opens.
     */
    var postType: String? = null

    companion object {

        fun execute(activity: Activity) = activity.startActivity(Intent(activity, MyDraftActivity::class.java))

    }

    /**
     * Saved when a delete is confirmed, because the delete reply passed to success does not say
     * which row it was for.
     */
    var notifyPosition = 0

    private val onDeleteDraftListener = object : DeleteDraftListener {

        override fun onEditDraftListener(item: GetPostListResponse.DataBean, position: Int) {
            // "POSTS" drafts open the posts editor; "TREASURE" and "AUCTION" drafts both open
            // ReleaseCollectActivity.
            if (postType == "POSTS") {
                ReleasePostsActivity.execute(this@MyDraftActivity, item, null)
            } else {
                ReleaseCollectActivity.execute(this@MyDraftActivity, false, false, item, null)
            }
        }

        override fun onDeleteDraftListener(item: GetPostListResponse.DataBean, position: Int) {
            val commonDialog = CommonDialog(
                this@MyDraftActivity,
                getString(R.string.delete_draft_tip),
                null,
                getString(R.string.click_error),
                getString(R.string.delete)
            )
            // The first listener only closes the dialog. The second saves the row position, sends
            // the delete request, then closes the dialog.
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                notifyPosition = position

                presenter.deleteDraft(DeletePostRequest().apply {
                    targetId = item.postId
                    targetType = postType
                }, this@MyDraftActivity)

                commonDialog.dialog.dismiss()
            })
        }
    }

    interface DeleteDraftListener {

        fun onEditDraftListener(item: GetPostListResponse.DataBean, position: Int)

        fun onDeleteDraftListener(item: GetPostListResponse.DataBean, position: Int)
    }

    override fun showProgressView() {
        // Load-more and swipe refresh show their own indicators, so the blocking progress appears
        // only for first loads, tab switches and retries.
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {

        // Turned off for every reply, whether it was started by a swipe or not.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

        when (response) {

            is GetPostListResponse -> {

                if (200 == response.code) {

                    response.data.let {

                        if (isLoadMore) {

                            if (it != null && it.isNotEmpty()) {
                                collectAdapter.addData(it)
                                page++
                                collectAdapter.loadMoreComplete()
                            } else {
                                // An empty page during load-more ends paging if the adapter
                                // already holds at least count items; otherwise it is marked
                                // failed so it can be retried. Example: count 25 with 25 shown
                                // ends paging; with 20 shown it fails.
                                if (collectAdapter.data.size >= response.count) {
                                    collectAdapter.loadMoreEnd()
                                } else {
                                    collectAdapter.loadMoreFail()
                                }
                            }
                        } else {

                            // A first-page reply replaces the list. A non-empty page 1 moves page
                            // to 2 for the next load-more.
                            if (it != null && it.isNotEmpty()) {
                                page++
                                collectAdapter.setNewData(response.data)
                            } else {
                                // Clearing the data makes the adapter show its empty view, which
                                // is the retry layout.
                                collectAdapter.setNewData(null)
                            }
                        }
                    }
                }
            }

            is DeletePostsResponse -> {

                if (200 == response.code) {

                    // The row is removed only when the server reports code 200.
                    collectAdapter.remove(notifyPosition)
                }
            }
        }
    }

    override fun failed(throwable: Throwable) {

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

        // Only a failed load-more changes the list footer; other failures go straight to
        // handleError.
        if (isLoadMore) {
            isLoadMore = false
            collectAdapter.loadMoreFail()
        }

        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()

        setContentView(R.layout.activity_my_draft)
    }

    override fun initWidget() {
        super.initWidget()

        // Receives onDeleteDraftListener so each row's edit and delete actions call back into this
        // screen.
        collectAdapter = CollectAdapter(R.layout.layout_posts_item, null, onDeleteDraftListener)

        val errorView = View.inflate(this@MyDraftActivity, R.layout.layout_error_view, null)

        collectAdapter.emptyView = errorView

        // Retry reloads page 1 of the tab that is currently selected.
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getDraftList(page, postType)
        }

        collectAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getDraftList(page, postType)
        }, findViewById(R.id.draftList))

        // Turns off load-more when the first page does not fill the RecyclerView.
        collectAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.draftList))

        findViewById<RecyclerView>(R.id.draftList).adapter = collectAdapter

        getDraftList(page, postType)

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this@MyDraftActivity, R.color.color_ffac1c))

        // A refresh asks for page 1 with isLoadMore false, so success replaces the list instead of
        // appending.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getDraftList(page, postType)
        }
    }

    /**
     * Asks for 10 drafts per page, newest start_time first.
     */
    private fun getDraftList(page: Int, postType: String?) {
        postType ?: return
        presenter.getMyDraftList(GetPostListRequest().apply {
            pageNumber = page
            pageSize = 10
            orderBy = "start_time"
            orderMode = "DESC"
            viewType = "DRAFT"
            this.postType = postType
        }, this@MyDraftActivity)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        // All three tab handlers work the same way: highlight the tab, set postType, clear the
        // adapter, then load page 1.
        findViewById<RelativeLayout>(R.id.postsContainer).setOnClickListener {
            setViewVisiable(findViewById<ImageView>(R.id.postsImg), findViewById<TextView>(R.id.postsText))
            postType = "POSTS"

            resetAdapter()

            getDraftList(page, postType)
        }

        findViewById<RelativeLayout>(R.id.collectContainer).setOnClickListener {
            setViewVisiable(findViewById<ImageView>(R.id.collectImg), findViewById<TextView>(R.id.collectText))
            postType = "TREASURE"

            resetAdapter()

            getDraftList(page, postType)
        }

        findViewById<RelativeLayout>(R.id.hotBeatContainer).setOnClickListener {
            setViewVisiable(findViewById<ImageView>(R.id.hotBeatImg), findViewById<TextView>(R.id.hotBeatText))
            postType = "AUCTION"

            resetAdapter()

            getDraftList(page, postType)
        }


        // Selects the posts tab at start, which makes the first request of this screen.
        findViewById<RelativeLayout>(R.id.postsContainer).performClick()

        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Hides all three tab indicators and un-bolds all three labels, then shows and bolds only the
     * chosen tab. invalidate is called so the changed paint is redrawn.
     */
    private fun setViewVisiable(view: ImageView, textView: TextView) {
        findViewById<ImageView>(R.id.postsImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.collectImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.hotBeatImg).visibility = View.INVISIBLE

        view.visibility = View.VISIBLE

        findViewById<TextView>(R.id.postsText).paint.isFakeBoldText = false

        findViewById<TextView>(R.id.collectText).paint.isFakeBoldText = false

        findViewById<TextView>(R.id.hotBeatText).paint.isFakeBoldText = false

        textView.paint.isFakeBoldText = true

        findViewById<TextView>(R.id.postsText).invalidate()

        findViewById<TextView>(R.id.collectText).invalidate()

        findViewById<TextView>(R.id.hotBeatText).invalidate()

        textView.invalidate()
    }

    /**
     * Clears the old tab's rows before the new type's first page arrives.
     */
    private fun resetAdapter() {
        isLoadMore = false
        page = 1
        collectAdapter.setNewData(null)
    }
}
