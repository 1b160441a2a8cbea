/*
 * Shows a paged, sortable list of auction or goods items and lets the user switch between the two,
 * search, filter and pull to refresh. Filter values come from the launch intent in initData, from
 * the search box or from the slide-in filter popup. Each of these paths resets paging and then
 * clicks the comprehensive sort tab, whose handler calls resetAdapter, which sends either
 * auctionAll or getGoodsList through the presenter. Results return in success, which replaces the
 * list for a first page or appends for load-more, and page holds the next page to ask for.
 * listData is the adapter's own backing list, so clearing or filling it changes what the adapter
 * shows.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.AuctionCategoryAdapter
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.listener.SearchPopupViewOnclickListener
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.service.vo.AuctionAllRequest
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import com.velmerel.p2501.service.vo.GetGoodsRequest
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.ui.CustomLoadMoreView
import com.velmerel.p2501.ui.SlideFromRightPopup
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The activity is its own BaseView, so the presenter reports every request's outcome back through
 * success and failed.
 */
class AuctionCategoryDetailActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {
    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // The full-screen progress shows only for first-page loads, since load-more and
        // pull-to-refresh have their own indicators.
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any) {
        when (response) {
            is AuctionsResponse -> {
                // A response with any code other than 200 leaves the list and the refresh spinner
                // unchanged.
                if (response.code == 200) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    val responseData = response.data
                    // Load-more branch: items are appended and paging moves on only when the
                    // returned page has items.
                    if (isLoadMore) {
                        if (responseData != null && responseData.isNotEmpty()) {
                            // the adapter's data is listData itself
                            auctionCategoryAdapter.addData(responseData)
                            // page always names the next page to request, so after appending page
                            // 2 it becomes 3.
                            ++page
                            auctionCategoryAdapter.loadMoreComplete()
                        } else if (auctionCategoryAdapter.data.size >= response.count) {
                            auctionCategoryAdapter.loadMoreEnd()
                        } else {
                            auctionCategoryAdapter.loadMoreFail()
                        }
                    } else {
                        // First-page or refresh branch: the list is replaced, not appended to.
                        listData.clear()
                        if (responseData != null && responseData.isNotEmpty()) {
                            // page moves to 2 only when the first page had items. An empty result
                            // leaves it at the 1 that the reset set.
                            page = 2
                            listData.addAll(responseData)
                        }
                        auctionCategoryAdapter.setNewData(listData)
                    }
                }
            }
            is CollectsGoodsResponse -> {
                if (response.code == 200) {
                    // The collect response is applied only to the row remembered in
                    // adapterDataItem and notifyPosition. With no remembered item it is ignored.
                    adapterDataItem?.let {
                        it.plantGrass = response.data
                        auctionCategoryAdapter.notifyItemChanged(notifyPosition)
                    }
                }
            }
        }
    }

    override fun failed(throwable: Throwable) {
        // Stops the load-more footer and the refresh spinner before the error is handed to
        // handleError, so neither keeps spinning after a failure.
        if (isLoadMore) auctionCategoryAdapter.loadMoreFail()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        handleError(throwable)
    }

    internal lateinit var auctionCategoryAdapter: AuctionCategoryAdapter
    /**
     * Starts at 1. Every reset path sets it back to 1 before requesting.
     */
    internal var page = 1
    internal var isLoadMore = false
    internal var isRefresh = false
    /**
     * Shared by all four sort tabs and flipped on every tab click. Starting from DESC, the first
     * click of any tab gives ASC and the next gives DESC.
     */
    private var orderMode: String? = "DESC"
    var isGridType = false

    var keyword: String? = null
    var sellerId: String? = null
    var cateId: String? = null
    internal var listData = ArrayList<AuctionsResponse.DataBean>()
    var isAuction = false

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_auction_category_detail)
    }

    internal var sellerName: String? = null

    internal var buyoutPriceMin: Long? = null
    internal var buyoutPriceMax: Long? = null
    /**
     * Fallback for absent long extras. initData then turns any zero bound into null.
     */
    private val defaultValue: Long = 0

    internal var auctionId: String? = null
    internal var currentPriceMin: Long? = null
    internal var currentPriceMax: Long? = null
    internal var orderBy: String? = null
    override fun initData() {
        super.initData()
        cateId = intent.getStringExtra("cateId")
        isAuction = intent.getBooleanExtra("IS_AUCTION", false)
        sellerId = intent.getStringExtra("sellerId")
        keyword = intent.getStringExtra("keyword")
        currentPriceMin = intent.getLongExtra("currentPriceMin", defaultValue)
        currentPriceMax = intent.getLongExtra("currentPriceMax", defaultValue)
        buyoutPriceMin = intent.getLongExtra("buyoutPriceMin", defaultValue)
        buyoutPriceMax = intent.getLongExtra("buyoutPriceMax", defaultValue)
        auctionId = intent.getStringExtra("auctionId")
        sellerName = intent.getStringExtra("sellerName")

        // A zero bound is treated as no bound, so a launch with currentPriceMin 0 sends a null
        // minimum instead of 0.
        currentPriceMin?.let {
            if (it == 0L) {
                currentPriceMin = null
            }
        }
        currentPriceMax?.let {
            if (it == 0L) {
                currentPriceMax = null
            }
        }
        buyoutPriceMin?.let {
            if (it == 0L) {
                buyoutPriceMin = null
            }
        }
        buyoutPriceMax?.let {
            if (it == 0L) {
                buyoutPriceMax = null
            }
        }
    }

    /**
     * Builds a goods query from the current filter fields with a fixed page size of 10.
     */
    fun getGoodsList(pages: Int) {
        val request = GetGoodsRequest()
        request.pageNumber = pages
        request.pageSize = 10
        request.pageNumber = pages
        request.orderBy = orderBy
        request.orderMode = orderMode
        request.cateId = cateId
        request.sellerId = sellerId
        request.keyword = keyword
        request.auctionId = auctionId
        request.sellerName = sellerName
        // the goods request carries the current price range in its buyout price fields
        request.buyoutPriceMin = currentPriceMin
        request.buyoutPriceMax = currentPriceMax
        presenter.getGoodsList(request, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        // The adapter is given listData itself, so the rest of this class mutates that list to
        // change what is shown.
        auctionCategoryAdapter = AuctionCategoryAdapter(R.layout.layout_category_list_item, listData, plantGrassOrCancelListener)
        auctionCategoryAdapter.setLoadMoreView(CustomLoadMoreView())
        auctionCategoryAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The position indexes listData directly, which holds because listData is the
                // adapter's data.
                AuctionDetailActivity.execute(this@AuctionCategoryDetailActivity, listData[position].auctionId)
            }
        }
        // Each sort tab chooses its column by mode. In auction mode the comprehensive tab sorts by
        // composite_index, in goods mode by create_time.
        findViewById<RelativeLayout>(R.id.comprehensiveContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.comprehensiveImg), findViewById(R.id.comprehensiveText))
            orderBy = if (isAuction) "composite_index" else "create_time"
            orderMode = if (orderMode == "DESC") "ASC" else "DESC"
            resetAdapter()
        }
        findViewById<RelativeLayout>(R.id.bidTimesContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.bidTimesImg), findViewById(R.id.bidTimesText))
            orderBy = if (isAuction) "bidding_number" else "price"
            orderMode = if (orderMode == "DESC") "ASC" else "DESC"
            resetAdapter()
        }
        findViewById<RelativeLayout>(R.id.currentPriceContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.currentPriceImg), findViewById(R.id.currentPriceText))
            orderBy = if (isAuction) "current_price" else "sales"
            orderMode = if (orderMode == "DESC") "ASC" else "DESC"
            resetAdapter()
        }
        findViewById<RelativeLayout>(R.id.remainingTimeContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.remainingTimeImg), findViewById(R.id.remainingTimeText))
            orderBy = if (isAuction) "end_timestamp" else "praise_rate"
            orderMode = if (orderMode == "DESC") "ASC" else "DESC"
            resetAdapter()
        }
        // Clicking the comprehensive tab here sets the sort, flips orderMode and triggers a first
        // load before the initial mode tab is chosen below.
        findViewById<RelativeLayout>(R.id.comprehensiveContainer).performClick()

        findViewById<ImageView>(R.id.switchViewMethod).setOnClickListener(AuctionCategoryDetailActivitySetWidgetListenerClosure6(this))
        // Clicking once immediately runs the view-switch handler, so its effect applies from the
        // start.
        findViewById<ImageView>(R.id.switchViewMethod).performClick()
        findViewById<ImageView>(R.id.filter).setOnClickListener {
            // A new popup is built on every tap, and its choices come back through popupListener.
            val popup = SlideFromRightPopup(this, popupListener)
            popup.delayInitView()
            popup.showPopupWindow(findViewById<ImageView>(R.id.filter))
        }
        findViewById<ImageView>(R.id.mine).setOnClickListener {
            MineAuctionActivity.execute(this)
        }
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        // Only the keyboard search action is handled. Any other editor action returns false and
        // falls through to the default handling.
        findViewById<CleanableEditText>(R.id.searchInputTextView).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchKeyword = findViewById<CleanableEditText>(R.id.searchInputTextView).text.toString()
                    KeyboardUtils.hideSoftInput(this@AuctionCategoryDetailActivity)
                    isLoadMore = false
                    auctionCategoryAdapter.setNewData(null)
                    page = 1
                    listData.clear()

                    // A search drops every other filter, so the query uses only the typed keyword.
                    // Empty text sends no keyword at all.
                    cateId = null
                    sellerId = null
                    this@AuctionCategoryDetailActivity.keyword = if (StringUtils.isEmpty(searchKeyword)) null else searchKeyword
                    currentPriceMin = null
                    currentPriceMax = null
                    buyoutPriceMin = null
                    buyoutPriceMax = null
                    auctionId = null
                    sellerName = null

                    // Reloads through the comprehensive tab, which also flips orderMode.
                    findViewById<RelativeLayout>(R.id.comprehensiveContainer).performClick()

                    true
                } else {
                    false
                }
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        // Unlike a tab click, a refresh keeps the current orderBy and orderMode and only restarts
        // from page 1.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            listData.clear()
            auctionCategoryAdapter.notifyDataSetChanged()
            page = 1
            isLoadMore = false
            // Setting isRefresh suppresses the full-screen progress in showProgressView, so only
            // the swipe spinner shows.
            isRefresh = true

            if (isAuction) {
                auctionAll(page, cateId, sellerId, keyword, currentPriceMin, currentPriceMax, buyoutPriceMin, buyoutPriceMax, auctionId, sellerName)
            } else {
                getGoodsList(page)
            }
        }

        // Switches to goods mode: updates the tab labels and the adapter's mode, clears its data,
        // then reloads through the comprehensive tab.
        findViewById<TextView>(R.id.hotSale).setOnClickListener {
            findViewById<TextView>(R.id.hotSale).isSelected = true
            findViewById<TextView>(R.id.preBuy).isSelected = false
            findViewById<TextView>(R.id.auctionBtn).isSelected = false
            page = 1
            isAuction = false
            setTopTabText(isAuction)
            auctionCategoryAdapter.isAuction = isAuction
            auctionCategoryAdapter.setNewData(null)
            findViewById<RelativeLayout>(R.id.comprehensiveContainer).performClick()
        }
        // This tab only changes which tab looks selected. It sends no request and leaves isAuction
        // as it is.
        findViewById<TextView>(R.id.preBuy).setOnClickListener {
            findViewById<TextView>(R.id.hotSale).isSelected = false
            findViewById<TextView>(R.id.preBuy).isSelected = true
            findViewById<TextView>(R.id.auctionBtn).isSelected = false
        }
        // Unlike hotSale it does not reset page itself. The comprehensive click that follows
        // resets paging in resetAdapter.
        findViewById<TextView>(R.id.auctionBtn).setOnClickListener {
            findViewById<TextView>(R.id.hotSale).isSelected = false
            findViewById<TextView>(R.id.preBuy).isSelected = false
            findViewById<TextView>(R.id.auctionBtn).isSelected = true
            isAuction = true
            setTopTabText(isAuction)

            auctionCategoryAdapter.isAuction = isAuction
            findViewById<RelativeLayout>(R.id.comprehensiveContainer).performClick()
        }
        // The starting tab follows the intent's IS_AUCTION flag, and clicking it loads the list
        // again in that mode.
        if (isAuction) {
            findViewById<TextView>(R.id.auctionBtn).performClick()
        } else {
            findViewById<TextView>(R.id.hotSale).performClick()
        }
    }

    /**
     * Relabels the three mode-dependent sort tabs. The comprehensive tab keeps its label in both
     * modes.
     */
    private fun setTopTabText(isAuction: Boolean) {
        if (isAuction) {
            findViewById<TextView>(R.id.bidTimesText).text = getString(R.string.bid_times)
            findViewById<TextView>(R.id.currentPriceText).text = getString(R.string.current_price)
            findViewById<TextView>(R.id.remainingTimeText).text = getString(R.string.remaining_time)
        } else {
            findViewById<TextView>(R.id.bidTimesText).text = getString(R.string.filter_price)
            findViewById<TextView>(R.id.currentPriceText).text = getString(R.string.filter_sales)
            findViewById<TextView>(R.id.remainingTimeText).text = getString(R.string.filter_credit)
        }
    }

    /**
     * Common restart for every sort tab: clears the list, goes back to page 1 and queries the
     * endpoint for the current mode.
     */
    private fun resetAdapter() {
        isLoadMore = false
        auctionCategoryAdapter.setNewData(null)
        page = 1
        listData.clear()

        if (isAuction) {
            auctionAll(page, cateId, sellerId, keyword, currentPriceMin, currentPriceMax, buyoutPriceMin, buyoutPriceMax, auctionId, sellerName)
        } else {
            getGoodsList(page)
        }
    }

    /**
     * Filters arrive as parameters rather than being read from the fields. Every caller here
     * passes the activity's own fields, plus orderBy and orderMode from state.
     */
    fun auctionAll(pages: Int, cateId: String?, sellerId: String?, keyword: String?, currentPriceMin: Long?, currentPriceMax: Long?, buyoutPriceMin: Long?, buyoutPriceMax: Long?, auctionId: String?, sellerName: String?) {
        val request = AuctionAllRequest()
        request.pageNumber = pages
        request.pageSize = 10
        request.orderBy = orderBy
        request.orderMode = orderMode
        request.cateId = cateId
        request.sellerId = sellerId
        request.keyword = keyword
        request.currentPriceMin = currentPriceMin
        request.currentPriceMax = currentPriceMax
        request.buyoutPriceMin = buyoutPriceMin
        request.buyoutPriceMax = buyoutPriceMax
        request.auctionId = auctionId
        request.sellerName = sellerName
        presenter.auctionAll(request, this)
    }

    /**
     * Applies a popup selection. Auction selections use leftPrice and rightPrice as the price
     * range, while goods selections use leftRange and rightRange.
     */
    private val popupListener = object : SearchPopupViewOnclickListener {
        override fun onClick(entity: SlideBtnEntity) {
            isLoadMore = false
            auctionCategoryAdapter.setNewData(null)
            page = 1

            cateId = null
            sellerId = entity.sellerId
            keyword = entity.keyword
            currentPriceMin = if (entity.isAuction) entity.leftPrice else entity.leftRange
            currentPriceMax = if (entity.isAuction) entity.rightPrice else entity.rightRange
            buyoutPriceMin = entity.buyoutPriceMin
            buyoutPriceMax = entity.buyoutPriceMax
            auctionId = entity.auctionId
            sellerName = entity.sellerName

            listData.clear()
            // Clicking the mode tab switches isAuction, labels and adapter mode to match the
            // selection before the list is reloaded.
            if (entity.isAuction) {
                findViewById<TextView>(R.id.auctionBtn).performClick()
            } else {
                findViewById<TextView>(R.id.hotSale).performClick()
            }
            findViewById<RelativeLayout>(R.id.comprehensiveContainer).performClick()
        }
    }

    /**
     * Callback for a row's collect toggle, given the tapped item and its adapter position.
     */
    interface PlantGrassOrCancelListener {
        fun onPlantGrassOrCancelListener(item: AuctionsResponse.DataBean, position: Int)
    }

    /**
     * adapterDataItem and notifyPosition are the row that a CollectsGoodsResponse writes
     * plantGrass into and then redraws.
     */
    internal var adapterDataItem: AuctionsResponse.DataBean? = null
    internal var notifyPosition = 0
    /**
     * Built with this activity so the closure can reach the presenter and the row fields above.
     */
    internal val plantGrassOrCancelListener = AuctionCategoryDetailActivityPlantGrassOrCancelListenerClosure(this)

    /**
     * Shows only the chosen tab's indicator image and bolds only its label.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        findViewById<ImageView>(R.id.comprehensiveImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.bidTimesImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.currentPriceImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.remainingTimeImg).visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE

        findViewById<TextView>(R.id.comprehensiveText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.bidTimesText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.currentPriceText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.remainingTimeText).paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true
        // Setting fake bold on the Paint does not redraw a view, so every label is invalidated to
        // show the change.
        findViewById<TextView>(R.id.comprehensiveText).invalidate()
        findViewById<TextView>(R.id.bidTimesText).invalidate()
        findViewById<TextView>(R.id.currentPriceText).invalidate()
        findViewById<TextView>(R.id.remainingTimeText).invalidate()
        view.invalidate()
    }

    companion object {
        /**
         * Launches with no extras, which gives goods mode, no filters and null price bounds after
         * initData.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, AuctionCategoryDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Every argument is stored under the key that initData reads back. A null isAuction reads
         * back as the default false.
         */
        fun execute(activity: Activity, cateId: String?, sellerId: String?, keyword: String?
                    , currentPriceMin: Long?, currentPriceMax: Long?
                    , buyoutPriceMin: Long?, buyoutPriceMax: Long?
                    , auctionId: String?, sellerName: String?, isAuction: Boolean?) {
            val intent = Intent(activity, AuctionCategoryDetailActivity::class.java)
            intent.putExtra("cateId", cateId)
            intent.putExtra("keyword", keyword)
            intent.putExtra("sellerId", sellerId)

            intent.putExtra("currentPriceMin", currentPriceMin)
            intent.putExtra("currentPriceMax", currentPriceMax)
            intent.putExtra("buyoutPriceMax", buyoutPriceMax)
            intent.putExtra("buyoutPriceMin", buyoutPriceMin)
            intent.putExtra("auctionId", auctionId)
            intent.putExtra("sellerName", sellerName)
            intent.putExtra("IS_AUCTION", isAuction)
            activity.startActivity(intent)
        }
    }
}
