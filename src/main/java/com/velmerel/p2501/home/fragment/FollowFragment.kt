/*
 * Shows a paged list of posts in a SwipeRefreshLayout and lets the user like a post or follow its
 * author. Loading starts in initWidget, and more loads come from pull to refresh, load more or the
 * retry button. Each request goes through HomePresenter, and every reply arrives in success or
 * failed. The flags isLoadMore and isRefresh are set before each request and tell success whether
 * to append or replace the list. The listener saves the tapped item, its position and its author
 * id, so the later Like or Follow reply can update that row.
 */
package com.velmerel.p2501.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.home.adapter.FollowAdapter
import com.velmerel.p2501.service.vo.BaseResponse
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.RecommendListRequest
import com.velmerel.p2501.service.vo.RecommendListResponse
import com.velmerel.p2501.ui.RecyclerViewSpacesItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.layout_follow_frgament.*

class FollowFragment : BasePresenterFragment<BaseView, HomePresenter<BaseView>>(), BaseView {

    private lateinit var followAdapter: FollowAdapter
    // Set only by the load-more listener and cleared by refresh and retry; success uses it to
    // append or replace the list.
    private var isLoadMore: Boolean = false
    // Set by pull to refresh and cleared only by the load-more listener; while either flag is set
    // the blocking progress is not shown.
    private var isRefresh: Boolean = false

    companion object {
        fun newInstance(): FollowFragment {
            val args = Bundle()
            val fragment = FollowFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    // Shows the activity progress only for the first load or a retry, since refresh and load more
    // have their own indicators.
    override fun showProgressView() {
        if (!isLoadMore && !isRefresh) {
            activity.showProgress()
        }
    }

    override fun hideProgressView() {
        activity.hideProgress()
    }

    // Next page to request; it is reset to 1 by refresh and retry.
    var page: Int = 1
    // Saved by followListener so that the asynchronous Like or Follow reply can find its row.
    private var adapterDataItem: RecommendListResponse.DataBean? = null
    private var userId: String? = null
    // Runs the first matching branch by response type, so a subclass is handled before the
    // BaseResponse branch.
    override fun success(response: Any?) {
        swipeLayout.isRefreshing = false
        when (response) {
            is RecommendListResponse -> {
                if (response.code == 200) {
                    val data = response.data
                    // If the adapter already holds at least count items, for example 20 of 20,
                    // loading stops and the page data is not read.
                    if (isLoadMore && followAdapter.data.size >= response.count) {
                        followAdapter.loadMoreEnd()
                        return
                    }
                    if (isLoadMore) {
                        // A non-empty page is appended and page moves on; an empty page either
                        // ends paging or is marked as a failure, so the user can tap to retry.
                        if (!data.isNullOrEmpty()) {
                            followAdapter.addData(data)
                            page++
                            followAdapter.loadMoreComplete()
                        } else if (followAdapter.data.size >= response.count) {
                            followAdapter.loadMoreEnd()
                        } else {
                            followAdapter.loadMoreFail()
                        }
                    } else {
                        // After a fresh load of page 1, page becomes 2, so the next load more asks
                        // for page 2.
                        page += 1
                        followAdapter.setNewData(data)
                    }
                }
            }
            is FollowResponse -> {
                if (response.code == 200) {
                    val data = followAdapter.data
                    if (!data.isNullOrEmpty()) {
                        val count = data.size
                        // Every row by the same author is updated, because one author can have
                        // several posts in the list.
                        for (i in 0 until count) {
                            if (data[i].userId.equals(userId)) {
                                data[i].isFollow = response.data
                                followAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    showCenterToast(response.msg)
                }
            }

            is LikeResponse -> {
                // Updates the saved item in place and redraws only the row at notifyPosition.
                if (response.code == 200) {
                    adapterDataItem?.let {
                        it.plantGrass = response.data
                        it.goodNum = response.count
                        followAdapter.notifyItemChanged(notifyPosition)
                    }
                }
            }
            is BaseResponse -> {
                showCenterToast(response.msg)
            }
        }
    }


    // Marks a load more as failed so its footer offers a retry; for other requests it only stops
    // the refresh spinner.
    override fun failed(throwable: Throwable?) {
        if (isLoadMore) followAdapter.loadMoreFail()
        swipeLayout.isRefreshing = false
        activity.handleError(throwable)
    }

    override fun initWidget() {
        super.initWidget()
        val divider = resources.getDimension(R.dimen.qb_px_10).toInt()
        followList.addItemDecoration(RecyclerViewSpacesItemDecoration(divider, 0, 0, 0))
        followAdapter =
            FollowAdapter(R.layout.layout_recommend_item, null, followListener)
        // The error view also acts as the empty view; its retry button starts again from page 1.
        val errorView = View.inflate(getActivity(), R.layout.layout_error_view, null)
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            isLoadMore = false
            page = 1
            getFollowListData(page)
        }
        followAdapter.emptyView = errorView
        followList.adapter = followAdapter
        followList.setHasFixedSize(true)
        followList.isNestedScrollingEnabled = false
        followAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = followAdapter.getItem(position)
                if (item != null) {
                    // Items with postType "POSTS" open the post detail, and any other type opens
                    // the auction detail using itemId.
                    if (item.postType == "POSTS")
                        RecommendDetailActivity.execute(getActivity()!!, item.postId)  //文章跳转到详情页
                    else
                        AuctionDetailActivity.execute(getActivity()!!, item.itemId)   //拍卖跳转到拍卖详情页
                }


            }
        followAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getFollowListData(page)
        }, followList)
        // Turns load more off when the first page does not fill the screen.
        followAdapter.disableLoadMoreIfNotFullPage(followList)
        getFollowListData(page)

        swipeLayout.setColorSchemeColors(
            ContextCompat.getColor(
                activity!!,
                R.color.color_ffac1c
            )
        )
        // Resets the paging and replaces the whole list when the reply arrives.
        swipeLayout.setOnRefreshListener {
            isRefresh = true
            isLoadMore = false
            page = 1
            getFollowListData(page)
        }

    }

    // Position of the last tapped row, used when the Like reply redraws it.
    private var notifyPosition: Int = 0

    private val followListener = object : RecommendFragment.ButtonClickListener {
        override fun onLikeListener(item: RecommendListResponse.DataBean, position: Int) {
            notifyPosition = position
            adapterDataItem = item

            val request = LikeRequest()
            request.postId = item.postId
            presenter.like(request, activity)
        }

        override fun onFollowListener(item: RecommendListResponse.DataBean, position: Int) {
            notifyPosition = position
            userId = item.userId
            adapterDataItem = item
            // Unfollowing asks for confirmation first. The same FollowRequest is sent in both
            // cases, and the new state comes back in FollowResponse.data.
            if (item.isFollow) {
                val cancelDialog = CommonDialog(
                    activity,
                    getString(R.string.cancel_follow_tip, item.username),
                    null,
                    getString(R.string.click_error),
                    getString(R.string.cancel_follow_btn)
                )
                // The first listener only dismisses the dialog; the second sends the request and
                // then dismisses it.
                cancelDialog.show(
                    View.OnClickListener {
                        cancelDialog.dialog.dismiss()
                    },
                    View.OnClickListener {
                        val request = FollowRequest()
                        request.sellerId = item.userId
                        presenter.follow(request, activity)
                        cancelDialog.dialog.dismiss()
                    }
                )
            } else {
                val request = FollowRequest()
                request.sellerId = item.userId
                presenter.follow(request, activity)
            }

        }
    }

    // Asks for 10 items per page of the FOLLOWS view, ordered by start_time with the newest first.
    private fun getFollowListData(page: Int) {
        val request = RecommendListRequest()
        request.pageNumber = page
        request.pageSize = 10
        request.orderBy = "start_time"
        request.orderMode = "DESC"
        request.viewType = "FOLLOWS"
        // Creates and attaches a presenter if none exists yet, so a request made before one is set
        // still goes through.
        if (presenter == null) {
            presenter = createBasePresenter()
            presenter.attachView(this)
        }
        presenter.getFollowList(request,this)
    }

    override fun getLayout(): Int {
        return R.layout.layout_follow_frgament
    }
}
