/*
 * Runs the auction home screen: a paged recommendation list whose header holds a banner, category
 * grid, live strip, recently viewed row and a tab strip, mirrored by a sticky top strip once the
 * header scrolls off. initWidget wires all views and listeners, then loads the first goods page
 * and the live list. Presenter replies arrive in success, where a successful first page chains
 * banner, category and footprint requests, the last closing the progress dialog and refresh
 * spinner. The flags isAuction, isLoadMore and isRefresh and the page counters choose which list
 * loads, whether rows are appended or replaced, and the next page.
 */
package com.velmerel.p2501.home.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.rongcloud.chatroomdemo.ChatroomKit
import cn.rongcloud.chatroomdemo.model.UserMode
import cn.rongcloud.chatroomdemo.ui.activity.LiveShowActivity
import cn.rongcloud.chatroomdemo.utils.DataInterface
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionCategoryDetailActivity
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.auction.AuctionSearchActivity
import com.velmerel.p2501.auction.LiveListActivity
import com.velmerel.p2501.coupons.CouponsListActivity
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.adapter.AuctionRecommendAdapter
import com.velmerel.p2501.home.adapter.ItemAdapter
import com.velmerel.p2501.home.adapter.LiveListAdapter
import com.velmerel.p2501.home.adapter.RecentlyViewAdapter
import com.velmerel.p2501.listener.SearchPopupViewOnclickListener
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.service.vo.AuctionRequest
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.BannerRequest
import com.velmerel.p2501.service.vo.BannersResponse
import com.velmerel.p2501.service.vo.CatesRequest
import com.velmerel.p2501.service.vo.CatesResponse
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import com.velmerel.p2501.service.vo.FootPrintRequest
import com.velmerel.p2501.service.vo.FootPrintsResponse
import com.velmerel.p2501.service.vo.GetGoodsRequest
import com.velmerel.p2501.service.vo.LiveListRequest
import com.velmerel.p2501.service.vo.LiveListResponse
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.velmerel.p2501.ui.CardPagerTransformer
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.ui.SlideFromRightPopup
import com.velmerel.p2501.ui.VerticalSwipeRefreshLayout
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.GlideImageLoader
import com.velmerel.p2501.utils.MmkvDataUtil
import com.velmerel.p2501.web.WebActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import io.rong.imlib.RongIMClient

/**
 * Serves as the presenter's view through success and failed, and as the click handler for the
 * coupons icon. Nearly every lookup goes through getView()!!, so callbacks expect the fragment's
 * view to exist.
 */
class AuctionFragment : BasePresenterFragment<BaseView, HomePresenter<BaseView>>(), BaseView, View.OnClickListener {


    override fun createBasePresenter(): HomePresenter<BaseView> = HomePresenter()

    /**
     * Routes each presenter reply by its runtime type, and each branch updates the screen only on
     * code 200. The banner and category branches send the next request in the chain before
     * checking the code, so the chain reaches the footprint request even when a step returns
     * another code.
     */
    override fun success(obj: Any?) {
        if (obj is BannersResponse) {
            presenter.getCategory(CatesRequest(),this)
            if (obj.code == 200) {
                // Addresses are added in the same order as bannerDatas, so the position passed to
                // the click listener indexes bannerDatas directly.
                val bannerList = ArrayList<String>()
                val bannerDatas = obj.data
                if (bannerDatas?.isNotEmpty() == true) {
                    for(item in bannerDatas) {
                        bannerList.add(CommonUtils.getImageViewAddress(item?.image,1))
                    }
                }
                // The banner is configured again on every banner reply, so a pull-to-refresh
                // restarts it with the new image list.
                banner!!.setImageLoader(GlideImageLoader())
                //设置图片集合
                banner!!.setImages(bannerList)
                banner!!.setOffscreenPageLimit(5)
                //设置banner动画效果
                banner!!.setPageTransformer(true, CardPagerTransformer())
                //设置轮播时间
                banner!!.setDelayTime(10 * 1000)
                banner!!.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        if (bannerDatas?.isNotEmpty() == true) {
                            val item = bannerDatas[position]
                            // Only the types "link" and "auction" navigate; any other or a null
                            // type ignores the tap.
                            when(item?.type) {
                                "link" ->   WebActivity.execute(getActivity()!!,item?.link,"",false)
                                "auction" ->  AuctionDetailActivity.execute(getActivity()!!,item?.objId)
                            }
                        }
                    }
                })
                banner!!.start()
            }
        } else if(obj is CatesResponse) {
            presenter.getFootPrint(FootPrintRequest(),this)
            if (obj.code == 200) {
                // The category grid is rebuilt from each successful reply: position 0 opens the
                // search screen with the whole category response, and any other position opens the
                // category detail for that item's cateId.
                val itemAdapter = ItemAdapter(R.layout.auction_item, obj?.data)
                itemList.adapter = itemAdapter
                itemAdapter.setOnItemClickListener { adapter, view, position ->

                    if (position == 0){

                        AuctionSearchActivity.execute(getActivity()!!,obj)
                    }else{
                        val item = itemAdapter.getItem(position)
                        item?.let {
                            AuctionCategoryDetailActivity.execute(activity, item.cateId , null ,null ,null, null, null, null , null, null, false)
                        }
                    }
                }
            }
        }else if(obj is FootPrintsResponse) {
            // The footprint reply ends the load chain, so it closes the progress dialog and stops
            // the refresh spinner whatever its code.
            activity.hideProgress()
            val swipeRefreshLayout = getView()!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipeLayout)
            swipeRefreshLayout.isRefreshing = false
            if (obj.code == 200) {
                if (obj?.data.isNullOrEmpty()) {
                    recentlyViewedContainer.visibility = View.GONE
                    recentlyViewedList.visibility = View.GONE
                } else {
                    // The recently viewed row needs at least four entries: a reply with 3 items
                    // hides it just as an empty one does, while 4 or more shows it.
                    if (obj.data!!.size < 4){
                        recentlyViewedContainer.visibility = View.GONE
                        recentlyViewedList.visibility = View.GONE
                    } else {
                        recentlyViewedContainer.visibility = View.VISIBLE
                        recentlyViewedList.visibility = View.VISIBLE
                        val recentlyViewAdapter = RecentlyViewAdapter(R.layout.layout_recent_view_item, obj?.data)
                        recentlyViewedList.adapter = recentlyViewAdapter
                        recentlyViewAdapter.setOnItemClickListener { adapter, view, position ->
                            val item = recentlyViewAdapter.getItem(position)
                            item?.let{
                                // Entries whose itemType is "AUCTION" open the auction detail; any
                                // other type opens the goods detail, both keyed by auctionId.
                                if (it?.itemType == "AUCTION") {
                                    AuctionDetailActivity.execute(getActivity()!!,it.auctionId)
                                } else {
                                    AuctionGoodsDetailActivity.execute(getActivity()!!,it.auctionId)
                                }
                            }
                        }
                    }
                }
            }
        } else if(obj is AuctionsResponse) {
            if (obj.code == 200) {
                val auctionResponse = obj as? AuctionsResponse
                val courseTypesBean = auctionResponse?.data
                // Load-more replies append, and the active list's page counter moves forward only
                // when rows came back, so an empty page is asked for again with the same number.
                // For example, goodPage starts at 1, page 1 is requested, and after a non-empty
                // reply the next load-more asks for page 2.
                if (isLoadMore) {
                    if (courseTypesBean != null && !courseTypesBean.isEmpty()) {
                        auctionRecommendAdapter.addData(courseTypesBean)
                        if (isAuction) {
                            auctionPage++
                        } else {
                            goodPage++
                        }
                        auctionRecommendAdapter.loadMoreComplete()
                    } else {
                        // An empty load-more page ends paging when the list already holds count
                        // rows or more, otherwise it is marked failed. A null count is taken as 0,
                        // so paging ends.
                        if (auctionRecommendAdapter.data.size >= auctionResponse?.count ?: 0) {
                            auctionRecommendAdapter.loadMoreEnd()
                        } else {
                            auctionRecommendAdapter.loadMoreFail()
                        }
                    }
                } else {
                    // A first page or refresh replaces the rows only when it is non-empty; an
                    // empty reply keeps the rows already shown. Only this non-paging path starts
                    // the banner request that begins the header chain.
                    if (courseTypesBean != null && !courseTypesBean.isEmpty()) {
                        if (isAuction) {
                            auctionPage++
                        } else {
                            goodPage++
                        }
                        auctionRecommendAdapter.setNewData(auctionResponse?.data)
                    }

                    presenter.getBanner(BannerRequest(),this)
                }

                // Paging stops once the adapter holds as many rows as count: with count 23 and
                // pages of 10, the third reply brings the total to 23 and loadMoreEnd is called.
                if (auctionRecommendAdapter.data.size >= auctionResponse?.count ?: 0) {
                    auctionRecommendAdapter.loadMoreEnd()
                }
            }
        } else if(obj is CollectsGoodsResponse) {
            // Applies a collect reply to adapterDataItem and redraws the row at notifyPosition.
            // Nothing in this class assigns those fields, and when adapterDataItem is null the
            // reply is dropped after the progress dialog closes.
            activity.hideProgress()
            if (obj.code == 200) {
                adapterDataItem?.let {
                    it.plantGrass = obj.data
                    auctionRecommendAdapter.notifyItemChanged(notifyPosition)
                }
            }
        } else if(obj is LiveListResponse) {
            if (200 == obj.code){
                val liveList = obj.data
                // The live strip is shown only for a non-empty list; an empty or null list leaves
                // its visibility as it was.
                if (liveList?.isNullOrEmpty() == false) {
                    this.liveList.visibility = View.VISIBLE
                    liveAuctionContainer.visibility = View.VISIBLE
                    val liveListAdapter = LiveListAdapter(R.layout.layout_live_list_item, liveList)
                    this.liveList.adapter = liveListAdapter
                    liveListAdapter.setOnItemClickListener { adapter, view, position ->
                        val instance = RongIMClient.getInstance()
                        val currentConnectionStatus = instance.currentConnectionStatus
                        if (currentConnectionStatus ==
                            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                            val item: LiveListResponse.DataBean? =
                                liveListAdapter.getItem(position)
                            item?.let {
                                // Host name and avatar are stored under the keys "LiveUserName"
                                // and "LiveUserAvatar" before the live screen starts, and the live
                                // id is passed as both "liveid" and "auction_id".
                                MmkvDataUtil.instance.saveString("LiveUserName",item.username)
                                MmkvDataUtil.instance.saveString("LiveUserAvatar",item.images)
                                val intent = Intent(getActivity()!!, LiveShowActivity::class.java)
                                intent.putExtra("liveid",item.liveId)
                                intent.putExtra("auction_id",item.liveId)
                                intent.putExtra("VIDEO_URL", item.playAddress)
                                startActivity(intent)
                            }
                        } else {
                            showCenterToast("未连接")
                        }
                    }
                }

            }
        }
    }

    /**
     * On a failed request, stops the refresh spinner, marks a pending load-more as failed so
     * paging can resume, and passes the error to the activity.
     */
    override fun failed(t: Throwable?) {
        val swipeRefreshLayout = getView()!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipeLayout)
        swipeRefreshLayout.isRefreshing = false
        if (isLoadMore) {
            auctionRecommendAdapter.loadMoreFail()
        }
        activity.handleError(t)
    }


    /**
     * Left empty; progress is shown and hidden through the activity in the list loaders,
     * initLiveContainer and the reply branches.
     */
    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    /**
     * Sets up every view and listener, then starts the first load. The header must be inflated and
     * its children looked up before the tab, live and banner code uses them, and the closing
     * getGoodsList call loads goods because isAuction starts false.
     */
    override fun initWidget() {
        super.initWidget()
        val filter = getView()!!.findViewById<ImageView>(R.id.filter)

        filter.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A new filter popup is built on each tap; the user's choice comes back through
                // popupListener.
                val slideFromRightPopup = SlideFromRightPopup(getActivity()!!,
                    popupListener)
                slideFromRightPopup.delayInitView()
                slideFromRightPopup.showPopupWindow(getView()!!.findViewById<ImageView>(R.id.filter))
            }
        })

        val mine = getView()!!.findViewById<ImageView>(R.id.mine)

        mine.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MineAuctionActivity.execute(getActivity()!!)
            }
        })

        // Search input is capped at 10 characters.
        val maxLength = 10
        //创建筛选条件
        val filterArray: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
        val editText = getView()!!.findViewById<CleanableEditText>(R.id.searchInputTextView)
        editText.filters = filterArray

        getView()!!.findViewById<CleanableEditText>(R.id.searchInputTextView).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Only the keyboard's search action is consumed: it hides the keyboard and opens
                // the category detail with the typed text as keyword; any other action returns
                // false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val editText = getView()!!.findViewById<CleanableEditText>(R.id.searchInputTextView)
                    val searchKeyWord: String = editText.text.toString()

                    KeyboardUtils.hideSoftInput(activity);
                    AuctionCategoryDetailActivity.execute(activity, null , null ,searchKeyWord, null, null, null, null , null, null, false)
                    return true
                }
                return false
            }
        })

        // The adapter starts with no rows, which lets getGoodsList and initLiveContainer send
        // their first requests.
        auctionRecommendAdapter =
            AuctionRecommendAdapter(R.layout.layout_auction_recommend_item, null,plantGrassOrCancelListener)
        val introduceCoursesRv = getView()!!.findViewById<RecyclerView>(R.id.recommendationList)
        introduceCoursesRv.setHasFixedSize(true)
        introduceCoursesRv.setNestedScrollingEnabled(false)
        //在使用 RecyclerView 中 notifyItemChanged 函数时
        // 屏蔽 DefaultItemAnimator 的变化动画
        (introduceCoursesRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false

        //设置子项点击事件
        auctionRecommendAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, pos ->

                val item = auctionRecommendAdapter.getItem(pos)
                item?.let {
                    // isAuctionList decides which id a tapped row carries: auctionId for the
                    // auction list, stockId for the goods list.
                    if (auctionRecommendAdapter.isAuctionList) {
                        AuctionDetailActivity.execute(getActivity()!!,item.auctionId)
                    } else {
                        AuctionGoodsDetailActivity.execute(getActivity()!!,item.stockId)
                    }
                }
            }

        auctionRecommendAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more sets isLoadMore so the reply is appended, then requests the current
                // page counter of the active list.
                isLoadMore = true
                isRefresh = false
                if (isAuction) {
                    getAuctionList(auctionPage)
                } else {
                    getGoodsList(goodPage)
                }

            }
        }, introduceCoursesRv)

        // Load-more stays off while the first page does not fill the screen.
        auctionRecommendAdapter.disableLoadMoreIfNotFullPage(introduceCoursesRv)
        // The header is inflated on its own and attached to the adapter, so the banner, category
        // grid, live strip and header tab strip scroll with the list.
        headerView = View.inflate(getActivity(), R.layout.auction_head_view, null)
        auctionRecommendAdapter.addHeaderView(headerView)
        introduceCoursesRv.setAdapter(auctionRecommendAdapter)
        val swipeRefreshLayout = getView()!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipeLayout)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.color_ffac1c))
        val vertical = getView()!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipeLayout)
        vertical.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Pull-to-refresh resets both page counters to 1, reconnects to RongIM, reloads
                // the active list in replace mode and reloads the live strip.
                isRefresh = true
                isLoadMore = false

                auctionPage = 1
                goodPage = 1
                connectRongYun()
                if (isAuction) {
                    getAuctionList(auctionPage)
                } else {
                    getGoodsList(goodPage)
                }

                initLiveContainer()

            }
        })
        val hotSaleContainerRelativeLayout = getView()!!.findViewById<RelativeLayout>(R.id.hotSaleContainer)

        hotSaleContainerRelativeLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The top strip and header strip drive the same three tabs: hot sale (selectIndex
                // 1) switches to the goods list, pre-buy (2) only moves the highlight, and auction
                // (3) switches to the auction list. These top-strip handlers also hide the top
                // strip before loading.
                selectIndex = 1
                isAuction = false
                val hotSaleImg = getView()!!.findViewById<ImageView>(R.id.hotSaleImg)
                val hotSaleText = getView()!!.findViewById<TextView>(R.id.hotSaleText)
                setImageViewVisible(hotSaleImg,hotSaleText)
                auctionRecommendAdapter.isAuctionList = false
                // Clearing the rows first matters: the list loaders only send a request when the
                // adapter is empty or a refresh or load-more is under way, and both flags are
                // cleared here.
                auctionRecommendAdapter.setNewData(null)
                isRefresh = false
                isLoadMore = false
                goodPage = 1
                setImageViewVisible1(hotSaleImg1,hotSaleText1)
                val topView = getView()!!.findViewById<LinearLayout>(R.id.topView)
                topView.visibility = View.GONE
                getGoodsList(goodPage)

            }

        })


        val preBuyContainerRelativeLayout = getView()!!.findViewById<RelativeLayout>(R.id.preBuyContainer)
        preBuyContainerRelativeLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Pre-buy changes neither the list nor the flags, only selectIndex and the
                // highlight.
                selectIndex = 2
                val preBuyImg = getView()!!.findViewById<ImageView>(R.id.preBuyImg)
                val preBuyText = getView()!!.findViewById<TextView>(R.id.preBuyText)
                setImageViewVisible(preBuyImg,preBuyText)
            }

        })


        val auctionContainerRelativeLayout = getView()!!.findViewById<RelativeLayout>(R.id.auctionContainer)
        auctionContainerRelativeLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectIndex = 3
                isAuction = true
                val auctionImg = getView()!!.findViewById<ImageView>(R.id.auctionImg)
                val auctionText = getView()!!.findViewById<TextView>(R.id.auctionText)
                setImageViewVisible(auctionImg,auctionText)
                setImageViewVisible1(auctionImg1,auctionText1)
                auctionRecommendAdapter.isAuctionList = true
                auctionRecommendAdapter.setNewData(null)
                isRefresh = false
                isLoadMore = false
                auctionPage = 1
                val topView = getView()!!.findViewById<LinearLayout>(R.id.topView)
                topView.visibility = View.GONE
                getAuctionList(auctionPage)

            }

        })

        // These header children are kept in fields because the tab, live, banner and reply code
        // reaches them outside this method.
        banner = headerView.findViewById<Banner>(R.id.banner)
        itemList = headerView.findViewById(R.id.itemList)
        hotSaleContainer1 = headerView.findViewById<RelativeLayout>(R.id.hotSaleContainer1)
        preBuyContainer1 = headerView.findViewById<RelativeLayout>(R.id.preBuyContainer1)
        auctionContainer1 = headerView.findViewById<RelativeLayout>(R.id.auctionContainer1)
        hotSaleImg1 = headerView.findViewById<ImageView>(R.id.hotSaleImg1)
        hotSaleText1 = headerView.findViewById<TextView>(R.id.hotSaleText1)
        preBuyImg1 = headerView.findViewById<ImageView>(R.id.preBuyImg1)
        preBuyText1 = headerView.findViewById<TextView>(R.id.preBuyText1)
        auctionImg1 = headerView.findViewById<ImageView>(R.id.auctionImg1)
        auctionText1 = headerView.findViewById<TextView>(R.id.auctionText1)
        liveAuctionContainer = headerView.findViewById<LinearLayout>(R.id.liveAuctionContainer)
        recentlyViewedContainer = headerView.findViewById<LinearLayout>(R.id.recentlyViewedContainer)
        recentlyViewedList = headerView.findViewById<RecyclerView>(R.id.recentlyViewedList)
        liveList = headerView.findViewById<RecyclerView>(R.id.liveList)
        liveAuctionContainer = headerView.findViewById<LinearLayout>(R.id.liveAuctionContainer)

        // Tapping the live section opens the full live list screen.
        liveAuctionContainer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                LiveListActivity.execute(getActivity()!!)
            }
        })
        // Header copies of the tab handlers update both highlights but leave the top strip's
        // visibility alone.
        hotSaleContainer1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectIndex = 1
                isAuction = false
                setImageViewVisible1(hotSaleImg1,hotSaleText1)
                val hotSaleImg = getView()!!.findViewById<ImageView>(R.id.hotSaleImg)
                val hotSaleText = getView()!!.findViewById<TextView>(R.id.hotSaleText)
                setImageViewVisible(hotSaleImg,hotSaleText)
                auctionRecommendAdapter.isAuctionList = false
                auctionRecommendAdapter.setNewData(null)
                isRefresh = false
                isLoadMore = false
                goodPage = 1
                getGoodsList(goodPage)
            }

        })
        preBuyContainer1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectIndex = 2
                setImageViewVisible1(preBuyImg1,preBuyText1)
            }

        })


        auctionContainer1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectIndex = 3
                isAuction = true
                setImageViewVisible1(auctionImg1,auctionText1)
                val auctionImg = getView()!!.findViewById<ImageView>(R.id.auctionImg)
                val auctionText = getView()!!.findViewById<TextView>(R.id.auctionText)
                setImageViewVisible(auctionImg,auctionText)
                auctionRecommendAdapter.isAuctionList = true
                auctionRecommendAdapter.setNewData(null)
                isRefresh = false
                isLoadMore = false
                auctionPage = 1
                getAuctionList(auctionPage)
            }

        })

        getView()!!.findViewById<RecyclerView>(R.id.recommendationList).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //列表滚过头部后显示顶部标签栏，回到顶部时隐藏
                val firstCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

                // Position 0 is the header, so a first fully visible position above 1 means the
                // header is off screen, while 0 and 1 hide the strip again; a -1 (no fully visible
                // item) matches neither. performClickView resyncs both strips to selectIndex just
                // before the top strip appears or disappears.
                if (firstCompletelyVisibleItemPosition > 1) {
                    val topView = getView()!!.findViewById<LinearLayout>(R.id.topView)
                    // The early returns keep the resync from running on every scroll event once
                    // the strip is already in the wanted state.
                    if (topView.visibility == View.VISIBLE) return
                    performClickView()
                    topView.visibility = View.VISIBLE
                }
                if (firstCompletelyVisibleItemPosition in (0..1)) {
                    val topView = getView()!!.findViewById<LinearLayout>(R.id.topView)
                    if (topView.visibility == View.GONE) return
                    performClickView()
                    topView.visibility = View.GONE
                }
            }
        })
        getGoodsList(goodPage)
        initLiveContainer()
        // The coupons icon is routed through this fragment's onClick.
        getView()!!.findViewById<ImageView>(R.id.couponsImageView).setOnClickListener(this)

    }

    /**
     * Chooses the recommendation list: false loads goods, true loads auctions; it starts false, so
     * the first load is goods.
     */
    var isAuction = false



    /**
     * Loads the user info and connects to RongIM with the first user's token; an empty token skips
     * the connection. Live rooms open only while this connection is up.
     */
    fun connectRongYun() {
        DataInterface.initUserInfo()
        val token = (DataInterface.userModes[0] as UserMode).token
        if (StringUtils.isEmpty(token)) return
        ChatroomKit.connect(token,
            AuctionFragmentConnectRongYunClosure())
    }


    var isRefresh = false
    var isLoadMore = false
    /**
     * Requests the first two live entries (page 1, size 2) under the same condition as the list
     * loaders: an empty adapter, a load-more or a refresh; otherwise it just closes the progress
     * dialog.
     */
    private fun initLiveContainer() {
        if (auctionRecommendAdapter.data.isEmpty() || isLoadMore || isRefresh) {
            var liveListRequest = LiveListRequest()
            liveListRequest.pageNumber = 1
            liveListRequest.pageSize = 2
            presenter.getLiveList(liveListRequest,this)
        } else {
            activity?.hideProgress()
        }
    }

    /**
     * Loads one page of 10 auctions. Progress shows only on a plain first load, since refresh and
     * load-more have their own indicators; with rows present and neither flag set nothing is
     * requested and progress closes again.
     */
    private fun getAuctionList(pages :Int) {
        // 如果是首次加载，则加载框
        if (!isLoadMore && !isRefresh) {
            activity?.showProgress()
        }
        if (auctionRecommendAdapter.data.isEmpty() || isLoadMore || isRefresh) {
            presenter.auction(AuctionRequest().apply {
                pageNumber = pages
                pageSize = 10
            },this)
        } else {
            activity?.hideProgress()
        }
    }

    /**
     * Same rules as getAuctionList for the goods list, newest first by creation time, 10 per page.
     */
    private fun getGoodsList(pages :Int) {
        // 如果是首次加载，则加载框
        if (!isLoadMore && !isRefresh) {
            activity?.showProgress()
        }
        if (auctionRecommendAdapter.data.isEmpty() || isLoadMore || isRefresh) {
            presenter.getGoodsList(GetGoodsRequest().apply {
                pageNumber = pages
                pageSize = 10
                orderBy = "create_time"
                orderMode = "DESC"
            },this)
        } else {
            activity?.hideProgress()
        }
    }

    /**
     * Forwards the filter popup's choice to the category detail screen; the price bounds come from
     * leftPrice and rightPrice for auctions and from leftRange and rightRange otherwise.
     */
    private val popupListener = object : SearchPopupViewOnclickListener {
        override fun onClick(entity: SlideBtnEntity) {
            AuctionCategoryDetailActivity.execute(activity, null , entity.sellerId ,entity.keyword, if (entity.isAuction) entity.leftPrice else entity.leftRange, if (entity.isAuction) entity.rightPrice else entity.rightRange, entity.buyoutPriceMin, entity.buyoutPriceMax, entity.auctionId, null , entity.isAuction)
        }
    }

    /**
     * Selected tab: 1 hot sale, 2 pre-buy, 3 auction; the initial 0 is drawn as hot sale by
     * performClickView.
     */
    internal var selectIndex :Int = 0


    companion object {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): AuctionFragment {
            val arguments = Bundle()
            val fragment = AuctionFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    internal lateinit var auctionRecommendAdapter: AuctionRecommendAdapter
    /**
     * Target of the next collect reply: the row's data and its adapter position, redrawn together
     * in success.
     */
    internal var adapterDataItem: AuctionsResponse.DataBean? = null
    internal var notifyPosition = 0

    private lateinit var headerView: View
    /**
     * Null until initWidget looks it up; setUserVisibleHint checks it before touching the banner.
     */
    private var banner: Banner ?= null
    private lateinit var hotSaleContainer1: RelativeLayout
    private lateinit var preBuyContainer1: RelativeLayout
    private lateinit var auctionContainer1: RelativeLayout
    internal lateinit var hotSaleImg1: ImageView
    internal lateinit var hotSaleText1: TextView
    internal lateinit var preBuyImg1: ImageView
    internal lateinit var preBuyText1: TextView
    internal lateinit var auctionImg1: ImageView
    internal lateinit var auctionText1: TextView
    private lateinit var liveAuctionContainer: LinearLayout
    private lateinit var liveList: RecyclerView
    private lateinit var recentlyViewedContainer: LinearLayout
    private lateinit var recentlyViewedList: RecyclerView
    private lateinit var itemList: RecyclerView

    /**
     * Handler given to the adapter for plant-grass or cancel taps; it receives this fragment.
     */
    private val plantGrassOrCancelListener = AuctionFragmentPlantGrassOrCancelListenerClosure(this)

    /**
     * Callback carrying a recommendation row's data and its position for a plant-grass or cancel
     * action.
     */
    interface PlantGrassOrCancelListener {
        fun onPlantGrassOrCancelListener(item: AuctionsResponse.DataBean,pos: Int)
    }

    /**
     * Next page to request for each list; both start at 1 and are reset to 1 by refresh and by
     * switching to that tab.
     */
    var auctionPage = 1
    var goodPage = 1



    /**
     * Highlights one tab of the header strip: hides all three indicators and unbolds all three
     * labels, then shows and bolds the chosen pair. The invalidate calls are needed because
     * changing the paint's fake-bold flag does not redraw the text by itself.
     */
    private fun setImageViewVisible1(visibleView :ImageView,view: TextView) {

        hotSaleImg1.visibility = View.INVISIBLE
        preBuyImg1.visibility = View.INVISIBLE
        auctionImg1.visibility = View.INVISIBLE

        visibleView.visibility = View.VISIBLE
        hotSaleText1.getPaint().setFakeBoldText(false)
        preBuyText1.getPaint().setFakeBoldText(false)
        auctionText1.getPaint().setFakeBoldText(false)
        view.getPaint().setFakeBoldText(true)

        hotSaleText1.invalidate()
        preBuyText1.invalidate()
        auctionText1.invalidate()
        view.invalidate()
    }


    /**
     * Same highlight for the top strip, whose views are looked up from the fragment view each time
     * instead of being held in fields.
     */
    private fun setImageViewVisible(visibleView :ImageView,view: TextView) {

        val hotSaleImg = getView()!!.findViewById<ImageView>(R.id.hotSaleImg)
        hotSaleImg.visibility = View.INVISIBLE
        val preBuyImg = getView()!!.findViewById<ImageView>(R.id.preBuyImg)
        preBuyImg.visibility = View.INVISIBLE
        val auctionImg = getView()!!.findViewById<ImageView>(R.id.auctionImg)
        auctionImg.visibility = View.INVISIBLE

        visibleView.visibility = View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.hotSaleText).getPaint().setFakeBoldText(false)
        getView()!!.findViewById<TextView>(R.id.preBuyText).getPaint().setFakeBoldText(false)
        getView()!!.findViewById<TextView>(R.id.auctionText).getPaint().setFakeBoldText(false)
        view.getPaint().setFakeBoldText(true)

        getView()!!.findViewById<TextView>(R.id.hotSaleText).invalidate()
        getView()!!.findViewById<TextView>(R.id.preBuyText).invalidate()
        getView()!!.findViewById<TextView>(R.id.auctionText).invalidate()
        view.invalidate()
    }

    /**
     * Runs when the pager shows or hides this fragment; before initWidget the banner is null and
     * nothing happens. Hiding removes the header from the adapter and stops autoplay, showing
     * re-adds the header and restarts the banner.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (banner != null) {
            if (isVisibleToUser) {//show
                banner!!.start()
                auctionRecommendAdapter.addHeaderView(headerView)
                banner!!.startAutoPlay()
            } else {
                auctionRecommendAdapter.removeAllHeaderView()
                banner!!.stopAutoPlay()
            }
        }

    }


    /**
     * Redraws both strips to match selectIndex before the top strip is shown or hidden; any value
     * other than 2 or 3 highlights hot sale.
     */
    fun performClickView() {
        when(selectIndex) {
            1 -> {
                val hotSaleImg = getView()?.findViewById<ImageView>(R.id.hotSaleImg)
                val hotSaleText = getView()?.findViewById<TextView>(R.id.hotSaleText)
                setImageViewVisible(hotSaleImg!!,hotSaleText!!)
                setImageViewVisible1(hotSaleImg1,hotSaleText1)
            }
            2 -> {
                val preBuyImg = getView()?.findViewById<ImageView>(R.id.preBuyImg)
                val preBuyText = getView()?.findViewById<TextView>(R.id.preBuyText)
                setImageViewVisible(preBuyImg!!,preBuyText!!)
                setImageViewVisible1(preBuyImg1,preBuyText1)
            }
            3 -> {
                val auctionImg = getView()?.findViewById<ImageView>(R.id.auctionImg)
                val auctionText = getView()?.findViewById<TextView>(R.id.auctionText)
                setImageViewVisible(auctionImg!!,auctionText!!)
                setImageViewVisible1(auctionImg1,auctionText1)
            }
            else -> {
                val hotSaleImg = getView()?.findViewById<ImageView>(R.id.hotSaleImg)
                val hotSaleText = getView()?.findViewById<TextView>(R.id.hotSaleText)
                setImageViewVisible(hotSaleImg!!,hotSaleText!!)
                setImageViewVisible1(hotSaleImg1,hotSaleText1)
            }
        }
    }

    /**
     * Only the coupons icon is handled here.
     */
    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.couponsImageView -> CouponsListActivity.execute(getActivity()!!,0)
        }
    }

    /**
     * The layout must contain the swipe layout, recommendation list, top strip and icons that
     * initWidget looks up.
     */
    override fun getLayout(): Int {
        return R.layout.layout_auction_frgament
    }


}
