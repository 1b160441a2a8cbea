/*
 * Lets the user pick a circle and returns it to the calling activity as a result. Group pages are
 * requested through the presenter, which reports back to success or failed. success tells paged
 * group lists apart from keyword search results. isLoadMore and isRefresh record what started the
 * current request, which decides whether the blocking progress shows and whether a page is
 * appended or replaces the list. page holds the next page to request. Choosing a row or the
 * notSycCircle view sets RESULT_OK with CIRCLE_NAME and finishes the screen.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.CirCleSycAdapter
import com.velmerel.p2501.service.vo.GroupCaseRequest
import com.velmerel.p2501.service.vo.GroupCaseResponse
import com.velmerel.p2501.service.vo.SearchAllRequest
import com.velmerel.p2501.service.vo.SearchAllResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils

class SearchCircleActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Set by the load-more callback. It is cleared by pull-to-refresh, by a search and by a
     * failure, but not by a successful load.
     */
    private var isLoadMore = false
    private var isRefresh = false
    /**
     * Next page number to request. It starts at 1 and is reset to 1 on refresh, retry and search.
     * It advances only after a non-empty page arrives, so after the first load it is 2.
     */
    private var page = 1
    /**
     * Assigned in initWidget. success and failed use it, so no callback may arrive before
     * initWidget runs.
     */
    private lateinit var circleSycAdapter: CirCleSycAdapter

    companion object {
        /**
         * The caller reads CIRCLE_NAME and GROUP_ID from the returned intent under this request
         * code.
         */
        fun execute(activity: Activity, code: Int) {
            val intent = Intent(activity, SearchCircleActivity::class.java)
            activity.startActivityForResult(intent, code)
        }
    }

    override fun createBasePresenter(): ReleasePresenter<BaseView> {
        return ReleasePresenter()
    }

    override fun showProgressView() {
        // Load-more and pull-to-refresh have their own indicators, so the blocking progress
        // appears only for other requests.
        if (!isLoadMore && !isRefresh) {
            super.showProgress()
        }
    }

    override fun hideProgressView() {
        super.hideProgress()
    }

    override fun success(response: Any?) {
        // The refresh spinner stops for every response, whatever its type or code.
        val swipeLayout = this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.isRefreshing = false
        if (response is GroupCaseResponse) {
            // Responses with any code other than 200 leave the list unchanged.
            if (200 == response.code) {
                val data = response.data
                if (isLoadMore) {
                    if (data == null || data.isEmpty()) {
                        // An empty page counts as the end only when the list already holds at
                        // least response.count items. Otherwise it is reported as a failure so the
                        // user can retry. For example, 20 shown items with a count of 25 gives
                        // loadMoreFail.
                        if (circleSycAdapter.data.size >= response.count) {
                            circleSycAdapter.loadMoreEnd()
                        } else {
                            circleSycAdapter.loadMoreFail()
                        }
                        return
                    }
                    circleSycAdapter.addData(data)
                    page++
                    circleSycAdapter.loadMoreComplete()
                    return
                }
                // An empty first page clears the list so the error view appears.
                if (data == null || data.isEmpty()) {
                    circleSycAdapter.setNewData(null)
                    return
                }
                // After page 1 loads, page becomes 2, which the next load-more request asks for.
                page++
                circleSycAdapter.setNewData(response.data)
            }
        }else if (response is SearchAllResponse) {
            if (200 == response.code) {
                val data = response.data
                // Search results are copied into DataBean so the same adapter can show them. Null
                // or empty data yields an empty list.
                val dataList = ArrayList<GroupCaseResponse.DataBean>()
                if (data != null && data.isNotEmpty()) {
                    for (bean in data) {
                        val beanData = GroupCaseResponse.DataBean()
                        beanData.userNum = bean.userNum
                        beanData.postsNum = bean.postsNum
                        beanData.groupId = bean.groupId
                        beanData.groupName = bean.groupName
                        beanData.groupText = bean.groupText
                        beanData.smallImage = bean.smallImage
                        dataList.add(beanData)
                    }
                }
                circleSycAdapter.replaceData(dataList)
                // Search results are not paged, so load-more stays off until getGroupCase turns it
                // back on.
                circleSycAdapter.setEnableLoadMore(false)
            }
        }

    }

    override fun failed(throwable: Throwable) {
        val swipeLayout = this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.isRefreshing = false
        // Only load-more failures are reported to the adapter. Clearing the flag lets later
        // requests show the blocking progress again.
        if (isLoadMore) {
            isLoadMore = false
            circleSycAdapter.loadMoreFail()
        }
        this.handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_search_circle)
    }

    override fun initWidget() {
        super.initWidget()
        circleSycAdapter = CirCleSycAdapter(R.layout.layout_syc_circle_item, null)
        val emptyView = View.inflate(this, R.layout.layout_error_view, null)
        circleSycAdapter.setEmptyView(emptyView)
        val tryAgain = emptyView.findViewById<TextView>(R.id.tryAgain)
        // Retrying reloads the first page. It leaves isLoadMore and isRefresh as they were.
        tryAgain.setOnClickListener {
            page = 1
            getGroupCase(page)
        }
        // Requests the current page value, which is the first page not yet loaded.
        circleSycAdapter.setOnLoadMoreListener({
            isLoadMore = true
            isRefresh = false
            getGroupCase(page)
        }, this.findViewById(R.id.sycList))
        circleSycAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = circleSycAdapter.getItem(position)
            if (dataBean != null) {
                val intent = Intent()
                intent.putExtra("CIRCLE_NAME", dataBean.groupName)
                intent.putExtra("GROUP_ID", dataBean.groupId)
                this.setResult(Activity.RESULT_OK, intent)
                this.finish()
            }
        }
        // Runs while the adapter still has no data.
        circleSycAdapter.disableLoadMoreIfNotFullPage(this.findViewById(R.id.sycList))
        val sycList = this.findViewById<RecyclerView>(R.id.sycList)
        sycList.adapter = circleSycAdapter
        getGroupCase(page)
        val swipeLayout = this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        swipeLayout.setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getGroupCase(page)
        }
    }

    private fun getGroupCase(page: Int) {
        // Turns load-more back on after a search has switched it off.
        circleSycAdapter.setEnableLoadMore(true)
        val request = GroupCaseRequest()
        request.pageNumber = page
        // Every page request asks for 10 groups.
        request.pageSize = 10
        request.requestType = "ALL"
        this.presenter.getGroupCaseList(request, this)
    }


    override fun setWidgetListener() {
        super.setWidgetListener()
        this.findViewById<LinearLayout>(R.id.cancelContainer).setOnClickListener {
            this.finish()
        }
        this.findViewById<TextView>(R.id.notSycCircle).setOnClickListener {
            val intent = Intent()
            // An empty CIRCLE_NAME with no GROUP_ID tells the caller that no circle was chosen.
            intent.putExtra("CIRCLE_NAME", "")
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
        this.findViewById<CleanableEditText>(R.id.searchInputTextView).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = findViewById<CleanableEditText>(R.id.searchInputTextView).text.toString()
                // Empty text leaves the search action unconsumed and sends no request.
                if (StringUtils.isEmpty(text)) {
                    return@setOnEditorActionListener false
                }
                KeyboardUtils.hideSoftInput(this)
                page = 1
                isLoadMore = false
                searchHistory(text)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun searchHistory(text: String) {
        val request = SearchAllRequest()
        request.pageNumber = page
        request.pageSize = 10
        // Always asks for the first page of 10 results. success replaces the whole list with them.
        request.type = "GROUP"
        request.word = text
        this.presenter.searchAll(request, this)
    }
}
