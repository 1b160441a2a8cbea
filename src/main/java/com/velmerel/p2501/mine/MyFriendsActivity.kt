/*
 * Shows a paged list of either the followers or the followed accounts of the user whose id comes
 * in the launch intent, with two tabs to switch between them. Tab clicks, pull-to-refresh,
 * load-more and the retry button each set `page` and the loading flags, then call
 * getFansLitAndFollowList, which asks the presenter for ten rows. The presenter answers through
 * success or failed. There the flags decide whether rows are appended or replace the list, and a
 * follow response rewrites the row at notifyPosition.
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
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.FriendsAdapter
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetMyFansListRequest
import com.velmerel.p2501.service.vo.GetMyFansListResponse
import com.velmerel.p2501.service.vo.GetMyFollowsListRequest
import com.velmerel.p2501.ui.CustomLoadMoreView
import com.velmerel.p2501.utils.MmkvDataUtil
import com.chad.library.adapter.base.BaseQuickAdapter

class MyFriendsActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {
    /**
     * Next page number to request: reset to 1 on tab switch, refresh or retry, and advanced only
     * after a non-empty page arrives. For example, after the first ten rows it becomes 2, so
     * load-more then asks for page 2.
     */
    private var page = 1
    /**
     * True only while a pull-to-refresh request is in flight, which keeps the progress dialog
     * hidden.
     */
    private var isRefresh: Boolean = false
    /**
     * True for load-more requests; success then appends rows instead of replacing them.
     */
    private var isLoadMore: Boolean = false
    /**
     * Chooses both the request type and which id field of a row opens a profile.
     */
    var isFansList: Boolean = false
    /**
     * Index of the row whose follow state a FollowResponse rewrites, so it must hold the tapped
     * row before that response arrives.
     */
    var notifyPosition: Int = 0
    var userId: String? = null
    private lateinit var friendsAdapter: FriendsAdapter
    private val buttonClickListener = FollowClickListener(this)

    companion object {
        // The extras written here are read back by initWidget, setWidgetListener and
        // getFansLitAndFollowList; isMyFollow picks which tab opens first.
        fun execute(activity: Activity, userId: String?, isMyFollow: Boolean) {
            val intent = Intent(activity, MyFriendsActivity::class.java).apply {
                putExtra("USER_ID", userId)
                putExtra("IS_MY_FOLLOW", isMyFollow)
            }
            activity.startActivity(intent)
        }
    }

    interface ButtonClickListener {
        fun onFollowListener(item: GetMyFansListResponse.DataBean, position: Int)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_my_friends)
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    /**
     * The dialog only covers tab loads and retries, because refresh and load-more have their own
     * indicators.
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
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // The refresh spinner is stopped for every response type, whichever request caused it.
        swipeLayout.isRefreshing = false
        if (response is GetMyFansListResponse) {
            if (200 == response.code) {
                val data: List<GetMyFansListResponse.DataBean>? = response.data
                if (isLoadMore) {
                    if (data?.isNotEmpty() == true) {
                        friendsAdapter.addData(data)
                        page++
                        friendsAdapter.loadMoreComplete()
                    } else {
                        // An empty extra page ends paging once the adapter holds at least
                        // response.count rows; otherwise it is marked failed so the footer offers
                        // a retry. With count 25 and 25 rows shown, paging ends.
                        if (friendsAdapter.data.size >= response.count) {
                            friendsAdapter.loadMoreEnd()
                        } else {
                            friendsAdapter.loadMoreFail()
                        }
                    }
                } else {
                    // A first page or refresh replaces the list; an empty result clears it, which
                    // shows the error view set as the empty view.
                    if (data?.isNotEmpty() == true) {
                        page++
                        friendsAdapter.setNewData(response.data)
                    } else {
                        friendsAdapter.setNewData(null)
                    }
                }
            }
        } else if (response is FollowResponse) {
            if (response.code == 200) {
                val data = friendsAdapter.data
                // Only the tapped row's isFollow changes, and only that row is redrawn.
                data[notifyPosition].isFollow = response.data
                friendsAdapter.notifyItemChanged(notifyPosition)
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable) {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.isRefreshing = false
        // Marking load-more failed lets the footer offer another attempt at the same page, since
        // page was not advanced.
        if (isLoadMore) {
            friendsAdapter.loadMoreFail()
        }
        handleError(throwable)
    }

    override fun initWidget() {
        super.initWidget()
        friendsAdapter =
            FriendsAdapter(R.layout.layout_my_friends_item, null, buttonClickListener)
        // This layout serves as the empty view, so its retry button reloads from page 1 on the
        // current tab.
        val errorView = View.inflate(this, R.layout.layout_error_view, null)
        friendsAdapter.emptyView = errorView
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            //这里需要重置
            page = 1
            getFansLitAndFollowList(page)
        }

        friendsAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = friendsAdapter.getItem(position)
                item?.let {
                    // Fan rows open the profile of userId, follow rows that of sellerId.
                    val userId = if (isFansList) {
                        it.userId
                    } else {
                        it.sellerId
                    }
                    OtherUserMineActivity.execute(this, userId)
                }

            }
        // Requests the current page, which already points past the last loaded one.
        friendsAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getFansLitAndFollowList(page)
        }, findViewById(R.id.friendsList))
        friendsAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.friendsList))
        friendsAdapter.setLoadMoreView(CustomLoadMoreView())
        findViewById<RecyclerView>(R.id.friendsList).adapter = friendsAdapter
        // 设置SwipeRefreshLayout的颜色
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(
            ContextCompat.getColor(this, R.color.color_ffac1c)
        )
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isLoadMore = false
                isRefresh = true
                page = 1
                getFansLitAndFollowList(page)
            }

        })

        // When the intent id differs from the id saved under "USER_ID", the labels read as another
        // person's lists rather than your own.
        val userId = intent.getStringExtra("USER_ID")
        if (MmkvDataUtil.instance.getString("USER_ID") != userId) {
            findViewById<TextView>(R.id.myFollowText).text = getString(R.string.him_follow)
            findViewById<TextView>(R.id.myFansText).text = getString(R.string.him_fans)
            findViewById<TextView>(R.id.titleText).text = getString(R.string.him_friends)
        } else {
            findViewById<TextView>(R.id.myFollowText).text = getString(R.string.my_follow)
            findViewById<TextView>(R.id.myFansText).text = getString(R.string.my_fans)
            findViewById<TextView>(R.id.titleText).text = getString(R.string.my_friends)
        }
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        // Clearing the list before the request keeps the other tab's rows from showing while the
        // new ones load.
        findViewById<RelativeLayout>(R.id.myFollowContainer).setOnClickListener {
            isFansList = false
            setViewVisible(
                findViewById<ImageView>(R.id.myFollowImg),
                findViewById<TextView>(R.id.myFollowText)
            )
            page = 1
            isLoadMore = false
            friendsAdapter.setNewData(null)
            getFansLitAndFollowList(page)
        }
        findViewById<RelativeLayout>(R.id.myFansContainer).setOnClickListener {
            isFansList = true
            page = 1
            isLoadMore = false
            friendsAdapter.setNewData(null)
            setViewVisible(
                findViewById<ImageView>(R.id.myFansImg),
                findViewById<TextView>(R.id.myFansText)
            )
            getFansLitAndFollowList(page)
        }
        // The programmatic click makes the first load, so friendsAdapter must already be created
        // by initWidget before this runs.
        val isFollow = intent.getBooleanExtra("IS_MY_FOLLOW", false)
        if (isFollow) {
            findViewById<RelativeLayout>(R.id.myFollowContainer).performClick()
        } else {
            findViewById<RelativeLayout>(R.id.myFansContainer).performClick()
        }

    }

    /**
     * Both tab markers are reset first, then only the chosen image and label are marked, so
     * exactly one tab looks selected.
     */
    private fun setViewVisible(imageView: ImageView, view: TextView) {
        findViewById<ImageView>(R.id.myFollowImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.myFansImg).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.myFansText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.myFollowText).paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true
        findViewById<TextView>(R.id.myFansText).invalidate()
        findViewById<TextView>(R.id.myFollowText).invalidate()
        view.invalidate()
        imageView.visibility = View.VISIBLE
    }

    private fun getFansLitAndFollowList(page: Int) {
        // The id is read from the intent on every call, so every page and both tabs query the same
        // user.
        val userId = intent.getStringExtra("USER_ID")
        if (isFansList) {
            val request = GetMyFansListRequest().apply {
                pageNumber = page
                pageSize = 10
                this.userId = userId
            }
            presenter.getMyFansList(request, this)
        } else {
            val request = GetMyFollowsListRequest().apply {
                pageNumber = page
                pageSize = 10
                this.userId = userId
            }
            presenter.getMyFollowList(request, this)
        }
    }
}
