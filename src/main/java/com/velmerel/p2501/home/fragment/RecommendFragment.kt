/*
 * Shows a paged list of recommended posts with pull-to-refresh, load-more, like and follow
 * actions. initWidget builds the adapter and requests the first page. Every request goes through
 * the presenter, which reports back through success or failed, and success branches on the type of
 * response. The flags isLoadMore and isRefresh record which gesture started a request, so the
 * progress overlay and the adapter's load-more state are handled correctly. Like and follow taps
 * store the tapped position, item and user id in fields that success reads when the reply arrives,
 * so only the most recent tap is tracked.
 */
package com.velmerel.p2501.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.home.adapter.RecommendAdapter
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.RecommendListRequest
import com.velmerel.p2501.service.vo.RecommendListResponse
import com.velmerel.p2501.ui.RecyclerViewSpacesItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter

class RecommendFragment : BasePresenterFragment<BaseView, HomePresenter<BaseView>>(), BaseView {

    companion object {
        fun newInstance(): RecommendFragment {
            val args = Bundle()
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_recommend_frgament
    }

    /**
     * Next page number to request: starts at 1 and goes up after each successful list response, so
     * it is 2 once the first page has loaded.
     */
    private var page = 1
    /**
     * Set only by the load-more and pull-to-refresh listeners; the try-again button leaves both
     * flags as they were.
     */
    private var isLoadMore = false
    private var isRefresh = false
    /**
     * These three fields are written by followListener and read back in success, because the
     * responses do not say which row they belong to.
     */
    internal var userId: String? = null
    internal var notifyPosition: Int = 0
    internal var adapterDataItem: RecommendListResponse.DataBean? = null

    private lateinit var recommendAdapter: RecommendAdapter

    interface ButtonClickListener {
        fun onLikeListener(item: RecommendListResponse.DataBean, position: Int)
        fun onFollowListener(item: RecommendListResponse.DataBean, position: Int)
    }

    /**
     * Passed to RecommendAdapter so its row buttons report the tapped item and its adapter
     * position.
     */
    private val followListener = object : ButtonClickListener {
        override fun onLikeListener(item: RecommendListResponse.DataBean, position: Int) {
            notifyPosition = position
            adapterDataItem = item
            val likeRequest = LikeRequest()
            likeRequest.postId = item.postId
            presenter.like(likeRequest, activity)
        }

        override fun onFollowListener(item: RecommendListResponse.DataBean, position: Int) {
            notifyPosition = position
            userId = item.userId
            adapterDataItem = item
            // Both branches send the same follow request. For a user who is already followed, it
            // goes out only after the second dialog button is tapped, and the reply's data sets
            // the new isFollow value.
            if (item.isFollow) {
                val dialog = CommonDialog(activity, getString(R.string.cancel_follow_tip, item.username),
                        null, getString(R.string.click_error), getString(R.string.cancel_follow_btn))
                dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener {
                    val followRequest = FollowRequest()
                    followRequest.sellerId = item.userId
                    presenter.follow(followRequest, activity)
                    dialog.dialog.dismiss()
                })

            } else {
                val followRequest = FollowRequest()
                followRequest.sellerId = item.userId
                presenter.follow(followRequest, activity)
            }
        }
    }

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // The full-screen progress overlay is used only for the initial load and try-again,
        // because swipe and load-more show their own indicators.
        if (!isLoadMore && !isRefresh) {
            activity.showProgress()
        }
    }

    override fun hideProgressView() {
        activity.hideProgress()
    }

    override fun success(response: Any) {
        // The refresh spinner is stopped for every response type, including like and follow
        // replies.
        val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout)
        swipeLayout.isRefreshing = false

        if (response is RecommendListResponse) {
            if (response.code == 200) {
                val list = response.data

                // On load-more, a non-empty page is appended. An empty page ends loading if the
                // adapter already holds count items, for example 25 of 25; otherwise it marks a
                // failure so the footer offers a retry.
                if (isLoadMore) {
                    if (list != null && list.size > 0) {
                        recommendAdapter.addData(list)
                        page++
                        recommendAdapter.loadMoreComplete()
                    } else {
                        val size = recommendAdapter.data.size
                        if (size >= response.count) {
                            recommendAdapter.loadMoreEnd()
                        } else {
                            recommendAdapter.loadMoreFail()
                        }
                    }
                } else {
                    // A refresh resets page to 1, so after the new data replaces the list, page
                    // becomes 2.
                    page++
                    recommendAdapter.setNewData(list)
                }

                // Checked after both branches: with count 10 and a first page of 10 items, 10 >=
                // 10 turns load-more off.
                val size = recommendAdapter.data.size
                if (size >= response.count) {
                    recommendAdapter.loadMoreEnd()
                }
            }

        } else if (response is FollowResponse) {
            if (response.code == 200) {
                // Every row posted by the same user is updated, because follow state belongs to
                // the user and not to the post.
                val list = recommendAdapter.data
                if (list != null && list.size > 0) {

                    // Update the follow state on every post of the followed user
                    val count = list.size
                    var index = 0
                    while (index < count) {
                        val itemUserId = list[index].userId

                        if (itemUserId == userId) {
                            list[index].isFollow = response.data
                            // This runs once for each matching row, and each call redraws the
                            // whole list.
                            recommendAdapter.notifyDataSetChanged()
                        }

                        index++
                    }
                }

            } else {
                // A follow reply that is not 200 shows the server message; a like reply that is
                // not 200 is ignored silently.
                showCenterToast(response.msg)
            }
        } else if (response is LikeResponse) {
            if (response.code == 200) {
                // The like reply's data becomes plantGrass and its count becomes goodNum, and then
                // only the stored row is redrawn.
                val item = adapterDataItem
                if (item != null) {
                    item.plantGrass = response.data
                    item.goodNum = response.count
                    recommendAdapter.notifyItemChanged(notifyPosition)
                }
            }
        }
    }

    override fun failed(throwable: Throwable) {
        val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout)
        swipeLayout.isRefreshing = false
        // Marking the failure lets the load-more footer retry the same page, since page is not
        // advanced.
        if (isLoadMore) {
            recommendAdapter.loadMoreFail()
        }

        activity.handleError(throwable)
    }

    override fun initWidget() {
        super.initWidget()

        // Adds a top gap of qb_px_12 between rows.
        val space = resources.getDimension(R.dimen.qb_px_12).toInt()
        requireView().findViewById<RecyclerView>(ViewIds.recommendList).addItemDecoration(RecyclerViewSpacesItemDecoration(0, space, 0, 0))
        setAdapterData()
        getRecommendListData(page)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.color_ffac1c))
        // Pull-to-refresh starts again from page 1 and clears isLoadMore so the reply replaces the
        // list instead of appending to it.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeLayout).setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getRecommendListData(page)
        }
    }

    private fun setAdapterData() {
        // The adapter starts with no data; the error view below is shown while the list is empty.
        recommendAdapter = RecommendAdapter(R.layout.layout_recommend_item, null, followListener)
        val errorView = View.inflate(getActivity(), R.layout.layout_error_view, null)
        // Try-again reloads from page 1.
        errorView.findViewById<TextView>(ViewIds.tryAgain).setOnClickListener {
            page = 1
            getRecommendListData(page)
        }
        recommendAdapter.emptyView = errorView

        requireView().findViewById<RecyclerView>(ViewIds.recommendList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.recommendList).isNestedScrollingEnabled = false

        // Turning off change animations keeps notifyItemChanged, after a like, from cross-fading
        // the row.
        val itemAnimator = requireView().findViewById<RecyclerView>(ViewIds.recommendList).itemAnimator as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false

        recommendAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = recommendAdapter.getItem(position)
            if (item != null) {
                // POSTS, TREASURE and NFC open the post detail by postId, AUCTION opens the
                // auction by itemId, and any other type opens the goods detail by itemId.
                if (item.postType == "POSTS" || item.postType == "TREASURE" || item.postType == "NFC") {
                    RecommendDetailActivity.execute(getActivity()!!, item.postId)
                } else if (item.postType == "AUCTION") {
                    AuctionDetailActivity.execute(getActivity()!!, item.itemId)
                } else {
                    AuctionGoodsDetailActivity.execute(getActivity()!!, item.itemId)
                }
            }
        }

        // Requests the current value of page, which already points past the last page loaded.
        recommendAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            isLoadMore = true
            isRefresh = false
            getRecommendListData(page)
        }, requireView().findViewById(ViewIds.recommendList))

        // Keeps the load-more footer from firing when the first page does not fill the screen.
        recommendAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById(ViewIds.recommendList))
        requireView().findViewById<RecyclerView>(ViewIds.recommendList).adapter = recommendAdapter
    }

    /**
     * Each request asks for 10 items in descending start_time order with viewType PUSH.
     */
    private fun getRecommendListData( page: Int) {
        val homeListRequest = RecommendListRequest()
        homeListRequest.pageNumber = page
        homeListRequest.pageSize = 10
        homeListRequest.orderBy = "start_time"
        homeListRequest.orderMode = "DESC"
        homeListRequest.viewType = "PUSH"

        // Creates and attaches a presenter if none exists yet, so a request made before the base
        // class has set one still has a presenter to go through.
        if (null == presenter) {
            presenter = createBasePresenter()
            presenter!!.attachView(this)
        }

        presenter!!.getRecommendList(homeListRequest, activity)
    }
}
