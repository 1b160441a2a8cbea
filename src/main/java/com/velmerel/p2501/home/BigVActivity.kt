/*
 * Shows a paged list of users tied to the post id from the launching intent, filtered by one of
 * four tabs. A tab click, the retry button or pull-to-refresh sets page to 1 and asks for a first
 * page, while scrolling to the end asks for the next page through the adapter's load-more
 * listener. Every request goes through HomePresenter with this activity passed as the BaseView,
 * and the results are handled in success and failed. Those handlers read the shared isLoadMore
 * flag to decide whether to append rows or replace the list, and they advance page after each page
 * that has rows.
 */
package com.velmerel.p2501.home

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
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.home.adapter.BigVItemAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.UserListIsGoodRequest
import com.velmerel.p2501.service.vo.UserListIsGoodResponse
import com.chad.library.adapter.base.BaseQuickAdapter

class BigVActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView{
    /**
     * Next page number to request; it only grows after a page with rows arrives, so a page that
     * comes back empty is requested again next time.
     */
    private var page: Int = 1
    private var isRefresh = false
    private var isLoadMore = false
    private lateinit var bigVItemAdapter: BigVItemAdapter
    /**
     * Null selects the "FOLLOWS" view; the other tabs set 0, 1 or 2, which is sent with the
     * "ISGOOD" view.
     */
    private var userLevel: Int? = null

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    /**
     * Swipe refresh and load more show their own indicators, so the full-screen progress is
     * skipped while either flag is set.
     */
    override fun showProgressView() {
        // 是否是刷新和加载更多
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is UserListIsGoodResponse) {
            val swipeLayout : SwipeRefreshLayout = findViewById(ViewIds.swipeLayout)
            swipeLayout.isRefreshing = false
            if (response.code == 200) {
                val userList = response.data
                val titleText:TextView = findViewById(ViewIds.titleText)
                titleText.text = getString(R.string.good_title, response.count.toString())
                // This compares the rows already held, before this response is added, with the
                // server total; for example, with count 10 and 10 rows held, the list is marked as
                // ended.
                if (bigVItemAdapter.data.size >= response.count) {
                    bigVItemAdapter.loadMoreEnd()
                }
                if (isLoadMore) {
                    // An empty load-more page only ends loading and leaves page unchanged.
                    if (userList == null || userList.isEmpty()) {
                        bigVItemAdapter.loadMoreEnd()
                    }else {
                        bigVItemAdapter.addData(userList)
                        page++
                        bigVItemAdapter.loadMoreComplete()
                    }
                }else {
                    // A first page replaces the whole list, and an empty one clears it so the
                    // adapter's empty view shows.
                    if (userList != null && userList.isNotEmpty()) {
                        page++
                        bigVItemAdapter.setNewData(userList)
                    } else {
                        bigVItemAdapter.setNewData(null)
                    }
                }
            }else {
                // Only the load-more footer is marked failed; a first-page error just shows the
                // server message.
                if (isLoadMore) bigVItemAdapter.loadMoreFail()
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        val swipeLayout : SwipeRefreshLayout = findViewById(ViewIds.swipeLayout)
        swipeLayout.isRefreshing = false
        // The footer is reset here as well, so the user can retry loading more after a network
        // error.
        if (isLoadMore) bigVItemAdapter.loadMoreFail()
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_big_v)
    }

    override fun initWidget() {
        super.initWidget()
        bigVItemAdapter = BigVItemAdapter(R.layout.big_v_authentic_item, null)
        val emptyView = View.inflate(this, R.layout.layout_error_view, null)
        // Retry reloads the first page for the tab that is currently selected.
        emptyView.findViewById<TextView>(ViewIds.tryAgain).setOnClickListener{
            page = 1
            getUserListIsGood(page, userLevel)
        }
        bigVItemAdapter.emptyView = emptyView
        // Setting the flags first makes success append the rows instead of replacing the list.
        bigVItemAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getUserListIsGood(page, userLevel)

        }, findViewById(ViewIds.bigVList))
        // getItem is null-checked before the tapped user's profile is opened with that user's id.
        bigVItemAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val dataBean = bigVItemAdapter.getItem(position)
            if (dataBean != null) {
                OtherUserMineActivity.execute(this@BigVActivity, dataBean.userId)
            }
        }
        bigVItemAdapter.disableLoadMoreIfNotFullPage(findViewById(ViewIds.bigVList))
        findViewById<RecyclerView>(ViewIds.bigVList).adapter = bigVItemAdapter
        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        // Refresh drops back to page 1, and with isLoadMore cleared the result replaces the list.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getUserListIsGood(page, userLevel)
        }
    }

    private fun getUserListIsGood(page: Int, userLevel: Int?) {
        // The post id is read again on every request and is null if the activity was started
        // without it.
        val postId = intent.getStringExtra("POST_ID")
        val userListIsGoodRequest = UserListIsGoodRequest()
        userListIsGoodRequest.pageNumber = page
        // Each page holds 10 rows, so a total count of 25 takes three pages: 10, 10 and 5.
        userListIsGoodRequest.pageSize = 10
        userListIsGoodRequest.postId = postId
        userListIsGoodRequest.userLevel = userLevel
        if (userLevel == null) {
            userListIsGoodRequest.viewType = "FOLLOWS"
        }else {
            userListIsGoodRequest.viewType = "ISGOOD"
        }
        presenter.getUserListIsGood(userListIsGoodRequest, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener{
            finish()
        }
        // Each tab sets its level, highlights itself and clears the old rows before it asks for
        // page 1, so rows from the previous tab never mix with the new ones.
        findViewById<RelativeLayout>(ViewIds.myFollowContainer).setOnClickListener {
            userLevel = null
            setImageViewVisible(findViewById(ViewIds.myFollowImg), findViewById(ViewIds.myFollowText))
            bigVItemAdapter.setNewData(null)
            isLoadMore = false
            page = 1
            getUserListIsGood(page, userLevel)
        }
        findViewById<RelativeLayout>(ViewIds.bigVAuthenticContainer).setOnClickListener {
            userLevel = 0
            setImageViewVisible(findViewById(ViewIds.bigVAuthenticImg), findViewById(ViewIds.bigVAuthenticText))
            bigVItemAdapter.setNewData(null)
            isLoadMore = false
            page = 1
            getUserListIsGood(page, userLevel)
        }

        findViewById<RelativeLayout>(ViewIds.vAuthenticContainer).setOnClickListener {
            userLevel = 1
            setImageViewVisible(findViewById(ViewIds.vAuthenticImg), findViewById(ViewIds.vAuthenticText))
            bigVItemAdapter.setNewData(null)
            isLoadMore = false
            page = 1
            getUserListIsGood(page, userLevel)
        }

        findViewById<RelativeLayout>(ViewIds.normalContainer).setOnClickListener {
            userLevel = 2
            setImageViewVisible(findViewById(ViewIds.normalUserImg), findViewById(ViewIds.normalUserText))
            bigVItemAdapter.setNewData(null)
            isLoadMore = false
            page = 1
            getUserListIsGood(page, userLevel)
        }
        // 首次点击我的关注
        findViewById<RelativeLayout>(ViewIds.myFollowContainer).performClick()
    }

    /**
     * The indicator images and bold text are reset on all four tabs before the chosen pair is set.
     * invalidate is called because changing the paint flag directly does not redraw the text on
     * its own.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        findViewById<ImageView>(ViewIds.myFollowImg).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.bigVAuthenticImg).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.vAuthenticImg).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.normalUserImg).visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE

        findViewById<TextView>(ViewIds.myFollowText).paint.isFakeBoldText = false
        findViewById<TextView>(ViewIds.bigVAuthenticText).paint.isFakeBoldText = false
        findViewById<TextView>(ViewIds.vAuthenticText).paint.isFakeBoldText = false
        findViewById<TextView>(ViewIds.normalUserText).paint.isFakeBoldText = false

        view.paint.isFakeBoldText = true
        findViewById<TextView>(ViewIds.myFollowText).invalidate()
        findViewById<TextView>(ViewIds.bigVAuthenticText).invalidate()
        findViewById<TextView>(ViewIds.vAuthenticText).invalidate()
        findViewById<TextView>(ViewIds.normalUserText).invalidate()
        view.invalidate()
    }

    companion object {
        /**
         * This puts the post id under the "POST_ID" key, which getUserListIsGood reads back for
         * every request.
         */
        fun execute(activity: Activity, postId: String?) {
            val intent = Intent(activity, BigVActivity::class.java)
            intent.putExtra("POST_ID", postId)
            activity.startActivity(intent)
        }
    }
}
