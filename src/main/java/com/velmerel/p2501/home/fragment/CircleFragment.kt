/*
 * Shows a paged list of circles in two tabs, with pull-to-refresh and scroll-to-load-more, fetched
 * ten at a time through HomePresenter. Each trigger (tab click, swipe, load-more footer, retry
 * button, first setup) sets page and the isRefresh/isLoadMore flags, then calls getCircleData. The
 * presenter reports back through success or failed, which read the same flags to decide whether to
 * append or replace adapter data and which footer state to show. page holds the next page to
 * request and advances only after a non-empty result, so flags and page must be set before each
 * request.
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
import com.velmerel.p2501.R
import com.velmerel.p2501.home.CircleDetailActivity
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.adapter.CircleListAdapter
import com.velmerel.p2501.service.vo.GroupCaseRequest
import com.velmerel.p2501.service.vo.GroupCaseResponse
import com.velmerel.p2501.ui.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 首页圈子
 */
class CircleFragment : BasePresenterFragment<BaseView, HomePresenter<BaseView>>(), BaseView {
    private var circleType: String = "ALL" //列表架构类型  全部圈子：ALL，我的圈子：MINE
    /**
     * Set only by swipe refresh, so showProgressView does not add a full-screen spinner over the
     * swipe indicator.
     */
    private var isRefresh = false
    /**
     * True while a load-more request is pending; success appends only when this is set and page is
     * above 1, and failed uses it to mark the footer.
     */
    private var isLoadMore = false
    private lateinit var circleListAdapter: CircleListAdapter
    /**
     * Next page to request, starting at 1. Example: after a first load of 10 items it is 2, so the
     * next load-more asks for page 2.
     */
    var page = 1

    companion object {
        fun newInstance() = CircleFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayout() = R.layout.layout_circle_frgament

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // Pull refresh and load more show their own indicators, so the blocking progress appears
        // only for first loads, tab switches and retries.
        if (!isLoadMore && !isRefresh)
            activity.showProgress()
    }

    override fun hideProgressView() {
        activity.hideProgress()
    }

    override fun success(response: Any?) {
        // Stops the swipe spinner whatever the result.
        requireView().findViewById<SwipeRefreshLayout>(
          R.id.swipeLayout
        ).isRefreshing = false
        if (response is GroupCaseResponse) {
            // A non-200 code leaves the list and footer unchanged.
            if (response.code != 200) return
            val dataList = response.data
            // With page still 1, even a load-more response falls to the replace branch below.
            if (isLoadMore && page > 1) {
                if (dataList != null && dataList.size > 0) {
                    circleListAdapter.addData(dataList)
                    page += 1
                    circleListAdapter.loadMoreComplete()//只有一页时，也可以
                } else {
                    // An empty page counts as the end only once the loaded rows reach
                    // response.count; otherwise the footer shows a retryable failure.
                    if (circleListAdapter.data.size >= response.count) {//如果加载的全部数据条数大于等于后台返回的总条数，即没有更多数据
                        circleListAdapter.loadMoreEnd() //没有更多
                    } else {
                        circleListAdapter.loadMoreFail()
                    }
                }
            } else {
                if (dataList != null && dataList.size > 0) {
                    page += 1
                    circleListAdapter.setNewData(dataList)
                } else {
                    // Null clears the list, so the adapter shows its empty view, here the retry
                    // layout.
                    circleListAdapter.setNewData(null)
                }
            }
            // Checked after both branches. Example: count 25, pages of 10: after the third load
            // the adapter holds 25, 25 >= 25, so the footer switches to end even though
            // loadMoreComplete ran just before.
            if (circleListAdapter.data.size >= response.count) {//如果加载的全部数据条数大于等于后台返回的总条数，即没有更多数据
                circleListAdapter.loadMoreEnd() //没有更多
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        requireView().findViewById<SwipeRefreshLayout>(
          R.id.swipeLayout
        ).isRefreshing = false
        // Only a pending load-more has a footer to mark; since page was not advanced, a retry asks
        // for the same page.
        if (isLoadMore) circleListAdapter.loadMoreFail()
        activity.handleError(throwable)
    }

    override fun initWidget() {
        super.initWidget()
        //全部圈子
        requireView().findViewById<TextView>(R.id.allCircle).setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the list is not reloaded
            // twice.
            if (requireView().findViewById<TextView>(
                R.id.allCircle
              ).isSelected
            ) return@setOnClickListener
            page = 1
            circleType = "ALL"
            requireView().findViewById<TextView>(
              R.id.allCircle
            ).isSelected = true
            requireView().findViewById<TextView>(
              R.id.myCircle
            ).isSelected = false
            isLoadMore = false
            isRefresh = false
            // Clearing before the fetch keeps the other tab's items from showing while the new
            // list loads.
            circleListAdapter.setNewData(null)
            getCircleData(page, circleType)
        }
        //我的圈子
        requireView().findViewById<TextView>(R.id.myCircle).setOnClickListener {
            if (requireView().findViewById<TextView>(
                R.id.myCircle
              ).isSelected
            ) return@setOnClickListener
            page = 1
            circleType = "MINE"
            requireView().findViewById<TextView>(
              R.id.allCircle
            ).isSelected = false
            requireView().findViewById<TextView>(
              R.id.myCircle
            ).isSelected = true
            isLoadMore = false
            isRefresh = false
            circleListAdapter.setNewData(null)
            getCircleData(page, circleType)
        }
        // Matches the initial circleType of ALL.
        requireView().findViewById<TextView>(R.id.allCircle).isSelected = true
        requireView().findViewById<SwipeRefreshLayout>(
          R.id.swipeLayout
        ).setColorSchemeColors(
          ContextCompat.getColor(activity!!, R.color.color_ffac1c)
        )

        requireView().findViewById<SwipeRefreshLayout>(
          R.id.swipeLayout
        ).setOnRefreshListener {
            isRefresh = true
            isLoadMore = false
            // Refresh restarts at page 1, and success replaces the data because isLoadMore is
            // false.
            page = 1
            getCircleData(page, circleType)
        }
        circleListAdapter = CircleListAdapter(R.layout.layout_circle_item, null)
        val errorView = View.inflate(getActivity(), R.layout.layout_error_view, null)
        // Retries from page 1 with the current tab.
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getCircleData(page, circleType)
        }
        circleListAdapter.emptyView = errorView
        circleListAdapter.setLoadMoreView(CustomLoadMoreView())
        requireView().findViewById<RecyclerView>(R.id.circleList).adapter = circleListAdapter
        circleListAdapter.onItemClickListener =
          object : BaseQuickAdapter.OnItemClickListener {
              override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
              ) {
                  circleListAdapter.getItem(position)
                    ?.apply {
                        // apply runs only for a non-null item; its groupId picks the circle the
                        // detail screen opens.
                        CircleDetailActivity.execute(getActivity()!!, groupId)
                    }
              }
          }
        circleListAdapter.setOnLoadMoreListener(
          BaseQuickAdapter.RequestLoadMoreListener {
              isLoadMore = true
              isRefresh = false
              // Requests page, which success has already moved past the last loaded page.
              getCircleData(page, circleType)
          },
          requireView().findViewById<RecyclerView>(R.id.circleList)
        )
        // Keeps load-more from firing while the list does not fill the RecyclerView.
        circleListAdapter.disableLoadMoreIfNotFullPage(
          requireView().findViewById<RecyclerView>(
            R.id.circleList
          )
        )
        getCircleData(page, circleType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // Leaving the tab detaches the view and resets paging, so the next request starts over
            // at page 1.
            presenter?.deAttachView()
            page = 1
        }
    }

    private fun getCircleData(page: Int, type: String) {
        val request = GroupCaseRequest()
        request.pageNumber = page
        // Ten items per request, the page size the count check in success relies on.
        request.pageSize = 10
        request.requestType = type
        // A presenter is built and attached only when none exists, so a request never goes out
        // without one.
        if (presenter == null) {
            presenter = createBasePresenter()
            presenter?.attachView(this)
        }
        presenter?.getGroupCaseList(request, this)
    }
}
