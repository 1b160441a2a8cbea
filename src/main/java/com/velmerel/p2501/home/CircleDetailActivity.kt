/*
 * Shows one group's detail page: a header with name, counts, description and cover image, a strip
 * of group masters, and a tabbed, paged list of posts that can be followed, liked or opened.
 * initWidget builds the list adapter and listeners, then requests the group masters and the group
 * case, and every reply comes back through success, which branches on the response's runtime type.
 * The group-case reply stores groupId and clicks the first tab in code, so the first post page is
 * only requested once that id is known. The fields type, page, isLoadMore and isRefresh are shared
 * by the tab, refresh, retry and load-more paths and decide whether a reply replaces or extends
 * the list.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.home.adapter.CircleDetailAdapter
import com.velmerel.p2501.home.adapter.CircleTalentAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.release.ReleasePostsActivity
import com.velmerel.p2501.service.vo.ChangeGroupForUserRequest
import com.velmerel.p2501.service.vo.ChangeGroupForUserResponse
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetGroupMasterRequest
import com.velmerel.p2501.service.vo.GetGroupMasterResonse
import com.velmerel.p2501.service.vo.GetOneGroupCaseRequest
import com.velmerel.p2501.service.vo.GetOneGroupCaseResonse
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.RecommendListRequestByCircle
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.utils.AppBarStateChangeListener
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import com.zhihu.matisse.Matisse
import java.io.File

class CircleDetailActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(),
    BaseView {

    /**
     * 圈子id
     */
    internal var groupId: String? = null
    /**
     * Set from the group-case reply, where a count of exactly 1 counts as joined.
     */
    private var isJoinGroup = false
    /**
     * Only set by swipe-to-refresh; while true, showProgressView skips the blocking dialog because
     * the refresh spinner already shows progress.
     */
    internal var isRefresh = false
    /**
     * True only for footer-triggered requests: success then appends instead of replacing, failed
     * marks the footer failed, and the progress dialog is skipped.
     */
    internal var isLoadMore = false

    /**
     * Post type sent as postType; the four tab listeners set it to POSTS, TREASURE, AUCTION or
     * PICTURE, and retry, refresh and load-more reuse whatever tab is current.
     */
    private var type = "POSTS"
    /**
     * Next page number to request; it is reset to 1 by tabs, refresh and retry, and rises only
     * after a non-empty page arrives. Example: page 1 returns 10 rows, page becomes 2, and the
     * next load-more asks for page 2.
     */
    private var page = 1

    /**
     * Handed to the adapter constructor as its ButtonClickListener for follow and like buttons in
     * each row.
     */
    private val onButtonClickListener = CircleDetailActivityOnButtonClickListenerClosure(this)
    /**
     * Assigned in initWidget before any request is sent, so success and failed can use it without
     * a null check.
     */
    internal lateinit var circleDetailAdapter: CircleDetailAdapter


    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // Neither refresh nor load-more shows the dialog, since each already has its own progress
        // indicator.
        if (!isRefresh && !isLoadMore) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Only replies with code 200 change the screen; a failed follow is the only case that shows
     * the server message.
     */
    override fun success(response: Any?) {

        if (response is GetGroupMasterResonse) {
            if (200 == response.code) {
                // The masters title and list are hidden together when the data is null or empty,
                // but an adapter is still attached below.
                if (response.data.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.circleTalentText).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.circleTalentList).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.circleTalentText).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.circleTalentList).visibility = View.VISIBLE
                }

                val talentAdapter = CircleTalentAdapter(R.layout.circle_talent_item, response.data)
                findViewById<RecyclerView>(R.id.circleTalentList).adapter = talentAdapter
                talentAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        val item = talentAdapter.getItem(position)
                        if (item != null) {
                            // A tapped master opens that user's profile by userId.
                            OtherUserMineActivity.execute(this@CircleDetailActivity, item.userId)
                        }
                    }
                }
            }
        } else if (response is GetOneGroupCaseResonse) {
            if (200 == response.code) {
                response.data?.let {

                    // The id from the reply overwrites the field, and later post list and join
                    // requests use it rather than the intent extra.
                    groupId = it.groupId
                    findViewById<TextView>(R.id.circleName).text = it.groupName
                    findViewById<TextView>(R.id.nameText).text = it.groupName


                    // Fills the follow/content string with the member count and the post count, in
                    // that order.
                    findViewById<TextView>(R.id.followAndContent).text =
                        this.getString(
                            R.string.circle_follow_content, it.userNum.toString(),
                            it.postsNum.toString()
                        )

                    findViewById<TextView>(R.id.circleDes).text = it.groupText

                    // The cover image falls back to default_banner when it cannot be shown.
                    Helper.loadCardImg(
                        this,
                        findViewById<ImageView>(R.id.topImg),
                        CommonUtils.getImageViewAddress(it.largeImage, 3),
                        R.drawable.default_banner
                    )

                }

                isJoinGroup = response.count == 1

                if (isJoinGroup) {
                    findViewById<TextView>(R.id.joinCircle).text =
                        this.getString(R.string.exit_circle)
                    findViewById<TextView>(R.id.joinCircle).visibility = View.VISIBLE
                } else {
                    this.getString(R.string.join_circle)
                    findViewById<TextView>(R.id.joinCircle).visibility = View.VISIBLE
                }
                // Clicking the first tab in code runs its listener from setWidgetListener, which
                // selects POSTS, resets paging and loads page 1 with the groupId just stored.
                val contentContainer: RelativeLayout = findViewById(R.id.contentContainer)
                contentContainer.performClick()

            }
        } else if (response is RecommendListResponseByCircle) {
            if (200 == response.code) {
                // The refresh spinner is stopped for both a first page and a load-more page.
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

                val item = response.data
                if (isLoadMore) {

                    // An empty load-more page ends paging only when the adapter already holds the
                    // server's total. Example: count 25 with 25 rows loaded gives loadMoreEnd; 20
                    // rows loaded gives loadMoreFail so the footer can retry.
                    if (item.isNullOrEmpty()) {//当前已经没有跟多数据
                        if (circleDetailAdapter.data.size >= response.count) {
                            circleDetailAdapter.loadMoreEnd()
                        } else {
                            circleDetailAdapter.loadMoreFail()
                        }
                    } else {
                        // Rows are appended and page advances only when the page had data, so an
                        // empty page is asked for again next time.
                        circleDetailAdapter.addData(item)
                        page++
                        circleDetailAdapter.loadMoreComplete()
                    }
                } else {
                    // A first page replaces the rows; an empty one clears the list, which brings
                    // up the empty view set in initWidget.
                    if (!item.isNullOrEmpty()) {
                        page++
                        circleDetailAdapter.setNewData(response.data)
                    } else {
                        circleDetailAdapter.setNewData(null)
                    }

                }

            }
        } else if (response is FollowResponse) {
            if (response.code == 200) {
                // adapterDataItem and notifyPosition point at the row whose button was pressed;
                // this class reads them but never assigns them.
                adapterDataItem?.let {
                    it.follow = response.data
                    circleDetailAdapter.notifyItemChanged(notifyPosition)
                }

                val data = circleDetailAdapter.data
                val size = data?.size
                // Returning early here also guarantees size is non-null for the size!! below.
                if (data.isNullOrEmpty()) {
                    return
                }
                // Every other row by the same author (matched on userId) gets the same follow
                // state, so all of that author's posts agree.
                for (i in 0 until size!!) {
                    if (data[i].userId == userId) {
                        data[i].follow = response.data
                        circleDetailAdapter.notifyDataSetChanged()
                    }
                }

            } else {
                showCenterToast(response.msg)
            }
        } else if (response is LikeResponse) {
            if (response.code == 200) {
                adapterDataItem?.let {
                    // plantGrass takes the liked state from data, and goodNum takes the new total
                    // from count.
                    it.plantGrass = response.data
                    it.goodNum = response.count
                    circleDetailAdapter.notifyItemChanged(notifyPosition)
                }
            }
        } else if (response is ChangeGroupForUserResponse) {
            if (response.code == 200) {
                showCenterToast(response.msg)

                // data is the membership state after the toggle: true means now joined, so the
                // button offers exiting.
                if (response.data) {
                    findViewById<TextView>(R.id.joinCircle).text =
                        this.getString(R.string.exit_circle)
                } else {
                    findViewById<TextView>(R.id.joinCircle).text =
                        this.getString(R.string.join_circle)
                }

            }
        }
    }

    /*
    请求失败时
     */
    override fun failed(throwable: Throwable?) {
        // Only a load-more request marks the footer failed; the refresh spinner is cleared in
        // every case before the shared error handling.
        if (isLoadMore) circleDetailAdapter.loadMoreFail()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        handleError(throwable)
    }

    /*
    布局
     */
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_circle_detail)
    }

    /*
    设置状态栏
     */
    override fun setStatusBar() {
        // Makes the status bar translucent so the top image can draw under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }

    override fun initWidget() {
        super.initWidget()

        // Starts with no data; rows arrive only through success.
        circleDetailAdapter =
            CircleDetailAdapter(R.layout.circle_detail_item, null, onButtonClickListener)
        val emptyView = View.inflate(this, R.layout.layout_error_view, null)
        circleDetailAdapter.setEmptyView(emptyView)
        val tryAgainButton = emptyView.findViewById<TextView>(R.id.tryAgain)
        tryAgainButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry restarts the current tab from its first page.
                page = 1
                getPostList(type, groupId, page)
            }
        })

        val onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val item = circleDetailAdapter.getItem(position)
                if (item != null) {
                    // Opening a post depends on postType: POSTS and TREASURE open by postId,
                    // AUCTION by itemId, and any other type opens goods detail by itemId, falling
                    // back to postId when itemId is null or empty.
                    when (item.postType) {
                        "POSTS", "TREASURE" -> {
                            RecommendDetailActivity.execute(this@CircleDetailActivity, item.postId)
                        }
                        "AUCTION" -> {
                            AuctionDetailActivity.execute(this@CircleDetailActivity, item.itemId)
                        }
                        else -> {
                            AuctionGoodsDetailActivity.execute(
                                this@CircleDetailActivity,
                                if (TextUtils.isEmpty(item.itemId)) item.postId else item.itemId
                            )
                        }
                    }
                }
            }
        }
        circleDetailAdapter.onItemClickListener = onItemClickListener

        val requestLoadMoreListener = object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The footer requests the current page value, which success advances only after a
                // non-empty reply.
                isLoadMore = true
                getPostList(type, groupId, page)
            }
        }

        circleDetailAdapter.setOnLoadMoreListener(
            requestLoadMoreListener,
            findViewById<RecyclerView>(R.id.circleDetailList)
        )
        // Keeps the load-more footer from firing when the first page does not fill the list.
        circleDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.circleDetailList))
        findViewById<RecyclerView>(R.id.circleDetailList).adapter = circleDetailAdapter


        //设置状态栏高度
        val statusBarParams =
            findViewById<View>(R.id.statusBarHeight).layoutParams
        // The spacer view is sized to the status bar so the collapsed toolbar sits below it rather
        // than under it.
        statusBarParams.height = BarUtils.getStatusBarHeight()
        findViewById<View>(R.id.statusBarHeight).layoutParams =
            statusBarParams

        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateChangeListener.State?) {
                // The collapsing header controls the top toolbar: expanded and any intermediate
                // state hide it with dark status-bar icons, collapsed shows it with light icons.
                when (state) {
                    AppBarStateChangeListener.State.EXPANDED -> {
                        //展开状态
                        findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                            View.GONE
                        findViewById<View>(R.id.statusBarHeight).visibility = View.GONE
                        StatusBarUtil.setDarkMode(this@CircleDetailActivity)
                    }
                    AppBarStateChangeListener.State.COLLAPSED -> {
                        //折叠状态
                        startShowAnimation(findViewById<RelativeLayout>(R.id.topToolbar))
                        findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                            View.VISIBLE
                        StatusBarUtil.setLightMode(this@CircleDetailActivity)

                        findViewById<View>(R.id.statusBarHeight).visibility =
                            View.VISIBLE
                    }
                    else -> {
                        findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                            View.GONE
                        findViewById<View>(R.id.statusBarHeight).visibility = View.GONE
                        StatusBarUtil.setDarkMode(this@CircleDetailActivity)
                    }
                }
            }
        })

        // Both startup requests read GROUP_ID from the intent; the post list waits for the
        // group-case reply.
        geGroupMaster()

        getOneGroupCase()
    }

    /**
     * Builds one page request of 10 posts of the given type in this group, newest start_time
     * first, and sends it through presenter.getFollowList; the RecommendListResponseByCircle reply
     * is handled in success.
     */
    private fun getPostList(type: String, groupId: String?, page: Int) {
        val request = RecommendListRequestByCircle()

        request.pageNumber = page
        request.pageSize = 10
        request.orderBy = "start_time"
        request.orderMode = "DESC"
        request.viewType = "GROUP"
        request.contentId = groupId
        request.postType = type

        presenter.getFollowList((request), this)
    }

    /**
     * Author of the row whose follow button was pressed; success compares it with every row's
     * userId.
     */
    internal var userId: String? = null
    internal var adapterDataItem: RecommendListResponseByCircle.DataBean? = null
    internal var notifyPosition = 0

    /**
     * Asks for the group's masters; the reply fills the talent list in success.
     */
    private fun geGroupMaster() {
        val request = GetGroupMasterRequest()
        request.groupId = intent.getStringExtra("GROUP_ID")

        presenter.getGroupMaster(request, this)
    }

    /**
     * Asks for the group itself, passing the extra as groupCaseId; the reply fills the header,
     * join button and first tab.
     */
    private fun getOneGroupCase() {
        val request = GetOneGroupCaseRequest()
        request.groupCaseId = intent.getStringExtra("GROUP_ID")

        presenter.getOneGroupCase(request, this)
    }

    companion object {
        /**
         * Starts this screen with groupId stored under GROUP_ID; a null id is passed through as it
         * is.
         */
        fun execute(activity: Activity, groupId: String?) {
            val intent =
                Intent(
                    activity,
                    CircleDetailActivity::class.java
                )
            intent.putExtra("GROUP_ID", groupId)
            activity.startActivity(intent)
        }


    }


    override fun setWidgetListener() {
        super.setWidgetListener()

        // Every tab follows the same order: mark the tab, set type, clear isLoadMore so the reply
        // replaces rows, reset page, set the layout, empty the list, then load page 1.
        findViewById<RelativeLayout>(R.id.contentContainer).setOnClickListener {
            setImageViewVisible(
                findViewById(R.id.contentImg),
                findViewById(R.id.contentText)
            )
            type = "POSTS"
            isLoadMore = false
            page = 1
            setLayoutManager(false)
            circleDetailAdapter.isPictureView = false
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.circleDetailList))
            getPostList(type, groupId, page)
        }

        findViewById<RelativeLayout>(R.id.collectContainer).setOnClickListener {
            setImageViewVisible(
                findViewById(R.id.collectImg),
                findViewById(R.id.collectText)
            )
            type = "TREASURE"
            isLoadMore = false
            page = 1
            circleDetailAdapter.isPictureView = false
            setLayoutManager(false)
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.circleDetailList))
            getPostList(type, groupId, page)
        }


        findViewById<RelativeLayout>(R.id.hotBeatContainer).setOnClickListener {
            setImageViewVisible(
                findViewById(R.id.hotBeatImg),
                findViewById(R.id.hotBeatText)
            )
            type = "AUCTION"
            isLoadMore = false
            page = 1
            circleDetailAdapter.isPictureView = false
            setLayoutManager(false)
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.circleDetailList))
            getPostList(type, groupId, page)
        }

        findViewById<RelativeLayout>(R.id.atlasContainer).setOnClickListener {
            setImageViewVisible(
                findViewById(R.id.atlasImg),
                findViewById(R.id.atlasText)
            )
            type = "PICTURE"
            isLoadMore = false
            page = 1
            // The picture tab alone switches the adapter to picture mode and a three-column grid.
            circleDetailAdapter.isPictureView = true
            setLayoutManager(true)
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.circleDetailList))
            getPostList(type, groupId, page)
        }

        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }

        findViewById<RelativeLayout>(R.id.releasePostsContainer)
            .setOnClickListener(CircleDetailActivitySetWidgetListenerClosure6(this))

        // The join button only sends the toggle request; its label changes once the
        // ChangeGroupForUserResponse arrives.
        findViewById<TextView>(R.id.joinCircle).setOnClickListener {

            val request = ChangeGroupForUserRequest()
            request.groupId = groupId

            presenter.changeGroupForUser(request, this)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // Sets the refresh spinner to the app's accent colour.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.color_ffac1c
            )
        );//设置主题颜色

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                // A pull-to-refresh reloads page 1 of the current tab and replaces the rows, since
                // isLoadMore is cleared.
                override fun onRefresh() {
                    isLoadMore = false
                    isRefresh = true
                    page = 1
                    getPostList(type, groupId, page)
                }
            }
        )
    }

    /**
     * 从顶部滑入显示view，已可见时不执行
     *
     * @param view   --执行动画的view
     */
    fun startShowAnimation(view: View) {
        if (view.visibility == View.VISIBLE) {
            return
        }
        // Moves the view from one full height above its place (-1 of its own height) down to its
        // resting position.
        val translateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f
            )
        // The slide lasts 300 ms.
        translateAnimation.duration = 300
        view.startAnimation(translateAnimation)
    }

    /**
     * Acts like a radio group for the four tabs: all indicators are hidden and all labels
     * unbolded, then only the chosen pair is shown and bolded.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        findViewById<ImageView>(R.id.contentImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.collectImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.hotBeatImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.atlasImg).visibility = View.INVISIBLE

        visibleView.visibility = View.VISIBLE

        findViewById<TextView>(R.id.contentText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.collectText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.hotBeatText).paint.isFakeBoldText = false
        findViewById<TextView>(R.id.atlasText).paint.isFakeBoldText = false

        view.paint.isFakeBoldText = true


        // The labels are redrawn by hand, since changing the paint flag directly does not redraw
        // the TextViews.
        findViewById<TextView>(R.id.contentText).invalidate()
        findViewById<TextView>(R.id.collectText).invalidate()
        findViewById<TextView>(R.id.hotBeatText).invalidate()
        findViewById<TextView>(R.id.atlasText).invalidate()
        view.invalidate()
    }

    /**
     * true gives a three-column grid for pictures; false gives a vertical list.
     */
    private fun setLayoutManager(isPictureView: Boolean) {
        if (isPictureView) {
            findViewById<RecyclerView>(R.id.circleDetailList).layoutManager =
                GridLayoutManager(this, 3)
        } else {
            findViewById<RecyclerView>(R.id.circleDetailList).layoutManager =
                LinearLayoutManager(this)
        }
    }

    /**
     * Row button callbacks that pass the row's data and its adapter position.
     */
    interface ButtonClickListener {
        fun onFollowListener(item: RecommendListResponseByCircle.DataBean, position: Int)

        fun onLikeListener(item: RecommendListResponseByCircle.DataBean, position: Int)
    }

    /**
     * Media handed to the post editor; videos are placed first and images last.
     */
    internal val imageVideoList = ArrayList<Uri>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request code 12 is the media picker; its result is a list of file paths.
        if (requestCode == 12) {
            val mSelected = Matisse.obtainPathResult(data)
            val videoList = ArrayList<Uri>()
            val imageList = ArrayList<Uri>()
            for (path in mSelected) {
                val uri = Uri.fromFile(File(path))
                val file = UriUtils.uri2File(uri)
                // Each picked file is sorted by whether it reads as an image; anything else is
                // treated as video.
                if (ImageUtils.isImage(file)) {
                    imageList.add(uri)
                } else {
                    videoList.add(uri)
                }
            }
            // Videos go to the front and images to the end. Example: picking img1, vid1, img2 into
            // an empty list gives vid1, img1, img2.
            imageVideoList.addAll(0, videoList)
            imageVideoList.addAll(imageList)

            // Opens the post editor with the collected media and no other argument.
            ReleasePostsActivity.execute(this, null, imageVideoList)
        }
    }
}
