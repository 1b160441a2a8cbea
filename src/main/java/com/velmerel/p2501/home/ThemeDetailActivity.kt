/*
 * Shows one theme's header and a paged list of its posts, which can be switched between a linear
 * post list and a three-column picture grid. initWidget reads the theme id, builds the adapter
 * with its retry view and load-more hook, and asks for the theme header. setWidgetListener ends by
 * clicking the content tab, which requests the first page, so it needs the adapter that initWidget
 * creates. Every presenter reply comes back through success, which branches on the response type;
 * the page, type, isLoadMore and isRefresh fields are shared between the request triggers and
 * those callbacks.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.adapter.CircleDetailAdapter
import com.velmerel.p2501.release.ReleasePostsActivity
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetOneThemeRequest
import com.velmerel.p2501.service.vo.GetOneThemeResponse
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.RecommendListRequestByCircle
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.utils.AppBarStateChangeListener
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_theme_detail.*
import java.io.File

class ThemeDetailActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {
    private var themeId: String? = null
    /**
     * Filled from the same THEME_ID extra as themeId and sent as the contentId filter of every
     * post-list request.
     */
    internal var contentId: String? = null
    internal lateinit var circleDetailAdapter: CircleDetailAdapter
    private val onButtonClickListener = ThemeDetailActivityOnButtonClickListenerClosure(this)
    /**
     * Either "POSTS" or "PICTURE"; each tab sets it, and it is sent as postType so that refresh,
     * retry and load-more ask for the same kind of content.
     */
    private var type = "POSTS"
    internal var isLoadMore = false
    internal var isRefresh = false
    /**
     * Next page number to request. It is incremented only when a page arrives with items, so after
     * the first ten posts load it is 2 and load-more asks for page 2.
     */
    private var page = 1

    companion object {
        /**
         * The ids travel as the "THEME_ID" and "USER_ID" extras; initWidget reads only THEME_ID
         * back.
         */
        fun execute(activity: Activity, themId: String?, userId: String?) {
            val intent = Intent(activity, ThemeDetailActivity::class.java)
            intent.putExtra("THEME_ID", themId)
            intent.putExtra("USER_ID", userId)
            activity.startActivity(intent)
        }
    }

    /**
     * Compared with each list item's userId when a follow response arrives, so every post by that
     * user takes the new follow state.
     */
    internal var userId: String? = null
    /**
     * success writes the next like result into this item and redraws only the row at
     * notifyPosition, so both must refer to the same row before a like request is sent.
     */
    internal var adapterDataItem: RecommendListResponseByCircle.DataBean? = null
    internal var notifyPosition = 0
    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_theme_detail)
    }

    override fun showProgressView() {
        // Pull-to-refresh and load-more have their own indicators, so the full-screen progress
        // view is shown only for other requests.
        if (!isRefresh && !isLoadMore) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is GetOneThemeResponse) {
            if (response.code == 200) {
                val dataBean = response.data
                if (dataBean != null) {
                    themeName.text = dataBean.themeName
                    nameText.text = dataBean.themeName
                    // The post count is formatted into the theme_content string resource.
                    content.text = getString(R.string.theme_content,dataBean.postsNum.toString())
                    Helper.loadCardImg(
                            this,
                        topImg,
                         CommonUtils.getImageViewAddress(CommonConstant.DEFAULT_URL,1),
                        R.drawable.default_theme,
                    )
                }
            }
        } else if (response is RecommendListResponseByCircle) {
            if (200 == response.code) {
                // The swipe spinner is stopped on any successful list reply, whether it came from
                // a refresh or not.
                swipeLayout.isRefreshing = false
                val list = response.data
                if (isLoadMore) {
                    if (list != null && list.isNotEmpty()) {
                        circleDetailAdapter.addData(list)
                        page++
                        this.circleDetailAdapter.loadMoreComplete()
                    } else {
                        // A load-more that returns nothing ends paging when the adapter already
                        // holds response.count items, and otherwise counts as a failure the user
                        // can retry. For example, with count 25, 25 loaded items end paging, while
                        // 20 loaded items mark a failure.
                        if (circleDetailAdapter.getData().size >= response.count) {
                            circleDetailAdapter.loadMoreEnd()
                        } else {
                            circleDetailAdapter.loadMoreFail()
                        }
                    }
                } else {
                    // A first page replaces the adapter data, and page moves from 1 to 2.
                    if (list != null && list.isNotEmpty()) {
                        page++
                        this.circleDetailAdapter.setNewData(response.data)
                    } else {
                        // Clearing the data lets the adapter show its empty view, which is the
                        // retry layout set in initWidget.
                        circleDetailAdapter.setNewData(null)
                    }
                }
            }
        } else if (response is FollowResponse) {
            if (response.code == 200) {
                val list = circleDetailAdapter.data
                if (list.isNotEmpty()) {
                    for (i in list.indices) {
                        // Every matching row is updated, and a full notifyDataSetChanged runs once
                        // for each match found.
                        if (list[i].userId == userId) {
                            list[i].follow = response.data
                            circleDetailAdapter.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is LikeResponse) {
            if (response.code == 200) {
                // If no item was remembered, a successful like reply changes nothing on screen.
                adapterDataItem?.let {
                    it.plantGrass = response.data
                    it.goodNum = response.count
                    circleDetailAdapter.notifyItemChanged(notifyPosition)
                }
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        // Marking the load-more as failed keeps the footer retryable. The refresh spinner is
        // stopped whichever request failed.
        if (isLoadMore) circleDetailAdapter.loadMoreFail()
        swipeLayout.isRefreshing = false
        handleError(throwable)
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }

    override fun initWidget() {
        super.initWidget()
        themeId = intent.getStringExtra("THEME_ID")
        contentId = intent.getStringExtra("THEME_ID")
        circleDetailAdapter = CircleDetailAdapter(
            R.layout.circle_detail_item, null,
            onButtonClickListener
        )
        val errorView = View.inflate(this, R.layout.layout_error_view, null)
        circleDetailAdapter.emptyView = errorView
        // The retry view restarts from page 1 with the current type and content id.
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getPostList(type, contentId, page)
        }
        circleDetailAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = circleDetailAdapter.getItem(position)
            RecommendDetailActivity.execute(this, dataBean?.postId)
        }
        // Load-more requests the current value of page, which success has already advanced past
        // the last page loaded.
        circleDetailAdapter.setOnLoadMoreListener({
            isLoadMore = true
            getPostList(type, contentId, page)
        }, themeDetailList)
        circleDetailAdapter.disableLoadMoreIfNotFullPage(themeDetailList)
        themeDetailList.adapter = circleDetailAdapter
        // The spacer view is sized to the real status bar height, so the collapsed toolbar sits
        // below the status bar.
        val layoutParams = statusBarHeight.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        statusBarHeight.layoutParams = layoutParams
        // The top toolbar and the status-bar spacer show only when the app bar is fully collapsed,
        // and the status bar icons switch from dark mode to light mode at that point. Any other
        // state, including an intermediate one, hides them again.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        topToolbar.visibility = View.GONE
                        statusBarHeight.visibility = View.GONE
                        StatusBarUtil.setDarkMode(this@ThemeDetailActivity)
                    }
                    State.COLLAPSED -> {
                        // The animation is started before the view is made visible, because
                        // startShowAnimation returns early for a view that is already visible.
                        startShowAnimation(topToolbar)
                        topToolbar.visibility = View.VISIBLE
                        StatusBarUtil.setLightMode(this@ThemeDetailActivity)
                        statusBarHeight.visibility = View.VISIBLE
                    }
                    else -> {
                        topToolbar.visibility = View.GONE
                        statusBarHeight.visibility = View.GONE
                        StatusBarUtil.setDarkMode(this@ThemeDetailActivity)
                    }
                }
            }
        })

        getOneTheme(themeId)
    }

    private fun getOneTheme(themeId: String?) {
        val request = GetOneThemeRequest()
        request.themeId = themeId
        presenter.getOneTheme(request, this)
    }

    /**
     * Asks for ten posts per page, sorted by start_time with the newest first and scoped to the
     * THEME view. The request goes through the presenter's getFollowList, and the reply comes back
     * into success.
     */
    private fun getPostList(postType: String?, contentId: String?, page: Int) {
        val circleRequest = RecommendListRequestByCircle()
        circleRequest.pageNumber = page
        circleRequest.pageSize = 10
        circleRequest.orderBy = "start_time"
        circleRequest.orderMode = "DESC"
        circleRequest.viewType = "THEME"
        circleRequest.contentId = contentId
        circleRequest.postType = postType
        presenter.getFollowList(circleRequest, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        // The content tab resets paging and switches to a linear list, then reloads the posts from
        // page 1.
        contentContainer.setOnClickListener {
            setImageViewVisible(contentImg, contentText)
            type = "POSTS"
            isLoadMore = false
            page = 1
            setLayoutManager(false)
            getPostList(type, contentId, page)
            circleDetailAdapter.isPictureView = false
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(themeDetailList)
        }
        atlasContainer.setOnClickListener {
            setImageViewVisible(atlasImg, atlasText)
            type = "PICTURE"
            isLoadMore = false
            page = 1
            // The picture tab switches to a three-column grid and clears the old rows before it
            // requests page 1 of pictures.
            setLayoutManager(true)
            circleDetailAdapter.isPictureView = true
            circleDetailAdapter.setNewData(null)
            circleDetailAdapter.disableLoadMoreIfNotFullPage(themeDetailList)
            getPostList(type, contentId, page)
        }
        iconBack.setOnClickListener { finish() }
        releasePostsContainer.setOnClickListener(ThemeDetailActivitySetWidgetListenerClosure4(this))
        back.setOnClickListener { finish() }
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        swipeLayout.setOnRefreshListener {
            isLoadMore = false
            isRefresh = true
            page = 1
            getPostList(type, contentId, page)
        }
        // This simulated click makes the first post-list request when the screen opens.
        contentContainer.performClick()
    }

    /**
     * Exactly one tab indicator stays visible and exactly one label is bold. The labels are
     * invalidated because the fake-bold flag is set directly on their Paint objects.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        contentImg.visibility = ImageView.INVISIBLE
        atlasImg.visibility = ImageView.INVISIBLE
        visibleView.visibility = ImageView.VISIBLE
        contentText.paint.isFakeBoldText = false
        atlasText.paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true
        contentText.invalidate()
        atlasText.invalidate()
        view.invalidate()
    }

    private fun setLayoutManager(isPictureView: Boolean) {
        if (isPictureView) {
            themeDetailList.layoutManager = GridLayoutManager(this, 3)
        } else {
            themeDetailList.layoutManager = LinearLayoutManager(this)
        }
    }

    fun startShowAnimation(view: View) {
        // Repeated COLLAPSED callbacks therefore do not replay the slide-in animation.
        if (view.visibility == View.VISIBLE)
            return
        // Slides the view down from one full own height above its place to its resting position,
        // over 300 ms.
        val showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        )
        showAnimation.duration = 300
        view.startAnimation(showAnimation)
    }

    /**
     * This list is reused on every picker result. It is cleared and refilled before it is handed
     * to ReleasePostsActivity.
     */
    val imageVideoList = ArrayList<Uri>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request code 12 carries a Matisse selection. Each returned path is turned into a file
        // Uri, ImageUtils decides whether it is an image, and everything else is treated as a
        // video.
        if (requestCode == 12) {
            val selectedUris = Matisse.obtainPathResult(data)
            val imageList = ArrayList<Uri>()
            val videoList = ArrayList<Uri>()
            selectedUris.forEach {
                val uri = Uri.fromFile(File(it))
                if (ImageUtils.isImage(UriUtils.uri2File(uri))) {
                    imageList.add(uri)
                } else {
                    videoList.add(uri)
                }
            }
            imageVideoList.clear()
            // Videos go first and images follow, each group keeping its selection order. For
            // example, picking image A, then video B, then image C gives the list B, A, C.
            imageVideoList.addAll(0, videoList)
            imageVideoList.addAll(imageList)
            ReleasePostsActivity.execute(this, null, imageVideoList)
        }
    }

}
