/*
 * A search screen that loads hot search words and the user's search history when it opens, then
 * runs paged searches of a chosen type through HomePresenter and shows the results in one list.
 * Every server reply arrives in success, which branches on the response class. For
 * SearchAllResponse, the isLoadMore and isRefresh flags decide whether the page is appended, the
 * data is replaced or a fresh adapter is built. Every search goes through searchHistory, which
 * stores the page it requests; success advances page after a non-empty first or appended page. Tab
 * containers set searchType and reset both flags before searching again, and the result adapter
 * replaces the history adapter in localSearchList.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.home.adapter.HotHistoryAdapter
import com.velmerel.p2501.home.adapter.LocalHistoryAdapter
import com.velmerel.p2501.home.adapter.SearchHistoryResultAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.DeleteSearchResponse
import com.velmerel.p2501.service.vo.GetAllRecordRequest
import com.velmerel.p2501.service.vo.GetAllRecordResponse
import com.velmerel.p2501.service.vo.SearchAllRequest
import com.velmerel.p2501.service.vo.SearchAllResponse
import com.velmerel.p2501.service.vo.SearchHistoryResponse
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_search.*
import java.net.HttpURLConnection

class SearchActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    private lateinit var hotHistoryAdapter: HotHistoryAdapter
    private lateinit var localHistoryAdapter: LocalHistoryAdapter
    private lateinit var searchHistoryResultAdapter: SearchHistoryResultAdapter
    /**
     * Last searched word. Each entry point sets it before searching, and the load-more listener
     * reuses it for the next page.
     */
    private var keyword: String? = null
    /**
     * Together with isRefresh this picks the branch taken for SearchAllResponse and suppresses the
     * progress dialog. Only the load-more listener sets it true; tab clicks, the editor search and
     * pull-to-refresh reset it to false.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false
    /**
     * Sent as the request type and used on item tap to choose which detail screen opens; defaults
     * to "POSTS".
     */
    private var searchType: String = "POSTS"
    /**
     * Next page to request. A first search stores 1, and a non-empty reply makes it 2. Load more
     * then asks for page 2, and a reply with data moves it to 3.
     */
    private var page: Int = 1

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    /**
     * A blocking progress dialog appears only for a fresh search or the initial loads, not while
     * paging or refreshing.
     */
    override fun showProgressView() {
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Dispatches on the runtime type of the reply; replies of any other type are ignored.
     */
    override fun success(response: Any?) {
        if (response is GetAllRecordResponse) {
            if (response.code == HttpURLConnection.HTTP_OK) {
                // A null or empty list hides the whole hot-search section.
                if (response.data.isNullOrEmpty()) {
                    hotSearchContainer.visibility = View.GONE
                } else {
                    hotSearchContainer.visibility = View.VISIBLE
                    hotHistoryAdapter = HotHistoryAdapter(R.layout.layout_hot_search_item, response.data)
                    // Tapping a hot word fills the input, moves the cursor to its end and starts a
                    // page-1 search with it.
                    hotHistoryAdapter.setOnItemClickListener { _, _, position ->
                        val data = hotHistoryAdapter.getItem(position)!!
                        searchInputTextView.setText(data.word)
                        searchInputTextView.setSelection(searchInputTextView.text.length)
                        keyword = data.word
                        searchHistory(data.word, 1)
                    }
                    hotSearchList.adapter = hotHistoryAdapter
                }
            }
        } else if (response is SearchHistoryResponse) {
            if (response.code == HttpURLConnection.HTTP_OK) {
                // The error layout serves as the empty view, and its tryAgain button reloads the
                // history list.
                localHistoryAdapter = LocalHistoryAdapter(R.layout.layout_local_search_item, response.data)
                val errorView = View.inflate(this, R.layout.layout_error_view, null)
                localHistoryAdapter.emptyView = errorView
                errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
                    getSearchHistory()
                }
                localHistoryAdapter.setOnItemClickListener { _, _, position ->
                    val data = localHistoryAdapter.getItem(position)!!
                    searchInputTextView.setText(data.word)
                    searchInputTextView.setSelection(searchInputTextView.text.length)
                    keyword = data.word
                    searchHistory(data.word, 1)
                }
                localSearchList.adapter = localHistoryAdapter
            }
        } else if (response is SearchAllResponse) {
            // Any search result hides the history, divider and hot-search sections. This file
            // never makes the history container or the divider visible again.
            swipeLayout.isRefreshing = false
            searchHistoryContainer.visibility = View.GONE
            centerLine.visibility = View.GONE
            hotSearchContainer.visibility = View.GONE
            val data = response.data
            if (isLoadMore) {
                if (data.isNullOrEmpty()) {
                    // An empty page counts as the end only when the held items already reach the
                    // server count. For example, count 25 with 25 held calls loadMoreEnd, while 20
                    // held calls loadMoreFail.
                    if (searchHistoryResultAdapter.data.size >= response.count) {
                        searchHistoryResultAdapter.loadMoreEnd()
                    } else {
                        searchHistoryResultAdapter.loadMoreFail()
                    }
                } else {
                    searchHistoryResultAdapter.addData(data)
                    page++
                    searchHistoryResultAdapter.loadMoreComplete()
                }
            } else if (isRefresh) {
                // Refresh replaces the list contents without changing page.
                searchHistoryResultAdapter.setNewData(data)
            } else {
                // Pull-to-refresh starts disabled in setWidgetListener and is switched on by the
                // first fresh result.
                swipeLayout.isEnabled = true
                if (!data.isNullOrEmpty()) {
                    page++
                }
                // The adapter is built with the current searchType, so a tab switch takes effect
                // through the new adapter made on the next fresh search.
                searchHistoryResultAdapter = SearchHistoryResultAdapter(R.layout.layout_circle_item, response.data, searchType)
                val errorView = View.inflate(this, R.layout.layout_error_view, null)
                // Taps are routed by searchType. TREASURE and POSTS both open
                // RecommendDetailActivity with postId, and any other type does nothing.
                searchHistoryResultAdapter.setOnItemClickListener { _, _, position ->
                    val data = searchHistoryResultAdapter.getItem(position) ?: return@setOnItemClickListener
                    when (searchType) {
                        "GROUP" -> {
                            CircleDetailActivity.execute(this, data.groupId)
                        }
                        "TREASURE" -> {
                            RecommendDetailActivity.execute(this, data.postId)
                        }
                        "POSTS" -> {
                            RecommendDetailActivity.execute(this, data.postId)
                        }
                        "AUCTION" -> {
                            AuctionDetailActivity.execute(this, data.itemId)
                        }
                        "USER" -> {
                            OtherUserMineActivity.execute(this, data.userId)
                        }
                        else -> {}
                    }
                }
                searchHistoryResultAdapter.emptyView = errorView
                errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
                    // Retry searches the current input text from page 1.
                    val text = searchInputTextView.text.toString()
                    keyword = searchInputTextView.text.toString()
                    searchHistory(text, 1)
                }
                searchHistoryResultAdapter.setEnableLoadMore(false)
                // Setting isLoadMore makes the reply append rather than rebuild the adapter. The
                // request asks for page, which already points past the pages shown.
                searchHistoryResultAdapter.setOnLoadMoreListener({
                    isLoadMore = true
                    isRefresh = false
                    searchHistory(keyword, page)
                }, localSearchList)
                // The result adapter takes over localSearchList, the same list that showed the
                // history.
                localSearchList.adapter = searchHistoryResultAdapter
            }
        } else if (response is DeleteSearchResponse) {
            if (response.code == HttpURLConnection.HTTP_OK) {
                // On success the history list is emptied, so its empty view is shown.
                localHistoryAdapter.setNewData(null)
            }
        }
    }

    /**
     * Stops any refresh spinner and, during paging, marks the load-more as failed.
     */
    override fun failed(throwable: Throwable?) {
        handleError(throwable)
        swipeLayout.isRefreshing = false
        if (isLoadMore) {
            searchHistoryResultAdapter.loadMoreFail()
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_search)
    }

    /**
     * Starts both initial loads; both requests are built from GetAllRecordRequest.
     */
    override fun initWidget() {
        super.initWidget()
        getAllRecord()
        getSearchHistory()
    }

    private fun getSearchHistory() {
        val request = GetAllRecordRequest()
        presenter.getSearchHistory(request, this)
    }

    private fun getAllRecord() {
        val request = GetAllRecordRequest()
        presenter.getAllRecord(request, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        cancel.setOnClickListener {
            finish()
        }
        // Each tab highlights itself, sets the type and resets the flags. It re-searches from page
        // 1 only when the input is non-empty; otherwise the type applies to the next search.
        auctionGoodsContainer.setOnClickListener {
            setImageViewVisible(auctionGoodsImg, auctionGoodsText)
            searchType = "AUCTION"
            isLoadMore = false
            isRefresh = false
            if (!StringUtils.isEmpty(searchInputTextView.text.toString())) {
                keyword = searchInputTextView.text.toString()
                searchHistory(searchInputTextView.text.toString(), 1)
            }
        }
        postsContainer.setOnClickListener {
            setImageViewVisible(postsImg, postsText)
            searchType = "POSTS"
            isLoadMore = false
            isRefresh = false
            if (!StringUtils.isEmpty(searchInputTextView.text.toString())) {
                keyword = searchInputTextView.text.toString()
                searchHistory(searchInputTextView.text.toString(), 1)
            }
        }
        collectContainer.setOnClickListener {
            setImageViewVisible(collectImg, collectText)
            searchType = "TREASURE"
            isLoadMore = false
            isRefresh = false
            if (!StringUtils.isEmpty(searchInputTextView.text.toString())) {
                keyword = searchInputTextView.text.toString()
                searchHistory(searchInputTextView.text.toString(), 1)
            }
        }
        circleContainer.setOnClickListener {
            setImageViewVisible(circleImg, circleText)
            searchType = "GROUP"
            isLoadMore = false
            isRefresh = false
            if (!StringUtils.isEmpty(searchInputTextView.text.toString())) {
                keyword = searchInputTextView.text.toString()
                searchHistory(searchInputTextView.text.toString(), 1)
            }
        }
        userContainer.setOnClickListener {
            setImageViewVisible(userImg, userText)
            searchType = "USER"
            isLoadMore = false
            isRefresh = false
            if (!StringUtils.isEmpty(searchInputTextView.text.toString())) {
                keyword = searchInputTextView.text.toString()
                searchHistory(searchInputTextView.text.toString(), 1)
            }
        }
        // On the search key, empty text returns false so the event is not consumed. Otherwise the
        // keyboard is hidden, a page-1 search starts and the event is consumed.
        searchInputTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = searchInputTextView.text.toString()
                if (StringUtils.isEmpty(text)) {
                    return@setOnEditorActionListener false
                }
                KeyboardUtils.hideSoftInput(this)
                keyword = text
                isLoadMore = false
                isRefresh = false
                searchHistory(text, 1)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Sends a delete request; the DeleteSearchResponse branch of success empties the list.
        clearHistory.setOnClickListener {
            val request = DeletePostRequest()
            presenter.deleteSearch(request, this)
        }
        // Disabled until a first result arrives, so there is nothing to refresh before then.
        swipeLayout.isEnabled = false
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        // Re-reads the input and restarts at page 1. With both flags false, success builds a new
        // adapter.
        swipeLayout.setOnRefreshListener {
            isLoadMore = false
            isRefresh = false
            keyword = searchInputTextView.text.toString()
            page = 1
            searchHistory(keyword, page)
        }
    }

    /**
     * Stores the requested page before sending, so success advances from the page actually asked
     * for. Page size is fixed at 10.
     */
    private fun searchHistory(keyword: String?, page: Int) {
        this.page = page
        val request = SearchAllRequest()
        request.pageNumber = page
        request.pageSize = 10
        request.type = searchType
        request.word = keyword
        presenter.searchAll(request, this)
    }

    /**
     * Shows only the given indicator image and fake-bolds the given label. The labels are
     * invalidated so the paint change is redrawn.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        auctionGoodsImg.visibility = View.INVISIBLE
        postsImg.visibility = View.INVISIBLE
        collectImg.visibility = View.INVISIBLE
        circleImg.visibility = View.INVISIBLE
        userImg.visibility = View.INVISIBLE

        visibleView.visibility = View.VISIBLE

        collectText.paint.isFakeBoldText = false
        postsText.paint.isFakeBoldText = false
        auctionGoodsText.paint.isFakeBoldText = false
        circleText.paint.isFakeBoldText = false
        userText.invalidate()
        view.paint.isFakeBoldText = true
        collectText.invalidate()
        postsText.invalidate()
        auctionGoodsText.invalidate()
        circleText.invalidate()
        userText.invalidate()
        view.invalidate()
    }

    interface FilterCategoryListener {
        fun filterCategory(filterId: Int, filterName: String)
    }

    companion object {
        /**
         * Opens the screen with no extras; all state starts from the defaults above.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, SearchActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
