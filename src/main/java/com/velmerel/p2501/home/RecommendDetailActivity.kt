/*
 * Shows one post's detail screen: an optional video, a header with author, tags, images and
 * likers, and a paged comment list with a comment box. Every presenter result comes back through
 * success, which checks the response type, updates views for that type and returns. On first open
 * and on a pull-to-refresh, only the comment list is requested at first. The post itself and its
 * liker list are requested only after a comment page arrives, so the header fills in after the
 * comments. The page, isLoadMore and isRefresh fields are shared by the listeners and success, and
 * decide how each comment page is merged. The post ID always comes from the POST_ID intent extra
 * that execute sets.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.home.adapter.RecommendDetailAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.AddPostCommentRequest
import com.velmerel.p2501.service.vo.AddPostCommentResponse
import com.velmerel.p2501.service.vo.CommentListRequest
import com.velmerel.p2501.service.vo.CommentListResponse
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetOnePostRequest
import com.velmerel.p2501.service.vo.GetOnePostResponse
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.ModifyPostResponse
import com.velmerel.p2501.service.vo.UserListIsGoodRequest
import com.velmerel.p2501.service.vo.UserListIsGoodResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.ui.CustomLoadMoreView
import com.velmerel.p2501.ui.SampleCoverVideo
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The activity is its own BaseView, so the presenter reports progress, success and failure back to
 * the overrides below.
 */
class RecommendDetailActivity : BasePresenterActivity<BaseView,HomePresenter<BaseView>>(),BaseView{
    /**
     * Follow state of the post's author, taken from the loaded post and replaced by each
     * successful FollowResponse.
     */
    internal var isFollow:Boolean = false
    /**
     * Next comment page to request. It starts at 1 and rises only when a response brings a
     * non-empty page. It goes back to 1 on refresh, on retry and after a comment is posted.
     * Example: once page 1 loads with items, page is 2, so the next load-more asks for page 2.
     */
    private var page = 1
    /**
     * Set only by the load-more listener and cleared by refresh and by a posted comment; success
     * uses it to append instead of replace.
     */
    internal var isLoadMore: Boolean = false
    /**
     * Set by pull-to-refresh and cleared only by the load-more listener, so it stays true for a
     * comment reload after a refresh.
     */
    internal var isRefresh: Boolean = false
    /**
     * Holds the last post received with code 200; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var data: GetOnePostResponse.DataBean
    /**
     * Tells callers whether data can be read yet.
     */
    internal fun hasData() = this::data.isInitialized
    /**
     * Recreated for each video set up in init; the old one's listener is released first.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Filled from the loaded post; the requests in this class read the POST_ID extra instead.
     */
    internal var postId: String?= null
    /**
     * The comment count label inside headerView, bound once in initWidget.
     */
    private lateinit var commentNumberView: TextView
    private lateinit var recommendDetailAdapter: RecommendDetailAdapter
    private lateinit var headerView: View
    internal var itemId:String? = null
    internal var userId:String? = null
    internal var targetId:String? = null
    private var userNameLocal:String? = null
    private var userAvatar: String? = null
    private var avatarPathLocal:String? = null
    internal var username:String? = null
    /**
     * Stays "POSTS" until a post loads, then takes the post's type; it is handed to the popup
     * opened by the more button.
     */
    internal var postType: String? = "POSTS"
    /**
     * Passed to both share popups created in setWidgetListener.
     */
    private val popupListener = RecommendDetailActivityPopupListenerClosure(this)
    val shareListener = RecommendDetailActivityShareListenerClosure(this)
    override fun setRootView() {
        super.setRootView()
        // Every findViewById in this class depends on this layout being set first.
        setContentView(R.layout.activity_recommend_detail)
    }

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    /**
     * The full-screen progress is shown only for the first load and for comment posting. Refresh
     * and load-more have their own indicators, so they skip it.
     */
    override fun showProgressView() {
        if(!isLoadMore && !isRefresh){
            showProgress()
        }
    }

    override fun hideProgressView() {
       hideProgress()
    }

    /**
     * Every response first stops the swipe spinner. Types not matched below are ignored.
     */
    override fun success(response: Any?) {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        if(response is GetOnePostResponse){
            if(response.code == 200){
                // A 200 response without data throws here, before any view is touched.
                data = response.data ?: throw NullPointerException()

                postId = data.postId
                // The player is shown only when the post has a video, and init starts playback at
                // once.
                if(StringUtils.isEmpty(data.mainVideo)){
                    findViewById<SampleCoverVideo>(R.id.videoPlayer).visibility = View.GONE
                }else{
                    findViewById<SampleCoverVideo>(R.id.videoPlayer).visibility = View.VISIBLE
                    init(CommonUtils.getImageViewAddress(data.mainVideo, 1))
                }
                itemId = data.itemId
                postType = data.postType
                username = data.username
                userAvatar = data.avatarPath

                userId = data.userId
                // targetId is a second copy of the post ID.
                targetId = data.postId
                findViewById<ImageView>(R.id.followIcon).setFollowVisible(findViewById(R.id.followText),data.isFollow)
                findViewById<ImageView>(R.id.bigVImg).setBackgroundResource(CommonUtils.getBigVImgVisible(data.userLevel))
                findViewById<TextView>(R.id.date).text = data.startTime
                findViewById<TextView>(R.id.userName).text = data.username
                findViewById<TextView>(R.id.titleText).text = data.title
                findViewById<TextView>(R.id.topTitle).text = data.title
                findViewById<TextView>(R.id.description).text = data.text
                // The group tag is hidden when there is no group name. Otherwise tapping it opens
                // the group's CircleDetailActivity.
                if(StringUtils.isEmpty(data.groupName)){
                    findViewById<TextView>(R.id.leftText).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.leftText).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.leftText).setOnClickListener {
                        CircleDetailActivity.execute(this@RecommendDetailActivity,data.groupId)
                    }
                    findViewById<TextView>(R.id.leftText).text = data.groupName
                }
                // The theme tag follows the same rule and passes both the theme ID and the
                // author's user ID.
                if(StringUtils.isEmpty(data.themeName)){
                    findViewById<TextView>(R.id.rightText).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.rightText).setOnClickListener {
                        ThemeDetailActivity.execute(this@RecommendDetailActivity,data.themeId,data.userId)
                    }
                    findViewById<TextView>(R.id.rightText).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.rightText).text = data.themeName
                }

                Helper.loadCardImg(this, findViewById<CircleImageView>(R.id.userImg), CommonUtils.getImageViewAddress(data.avatarPath,1),R.drawable.default_user_icon)
                // images is one string of addresses separated by ";". Each part becomes its own
                // ImageView. Example: "a.jpg;b.jpg" gives two views with indices 0 and 1. Tapping
                // the second opens ViewPagerActivity with both addresses, starting at position 1.
                if(!StringUtils.isEmpty(data.images)){
                    var imageList = data.images ?: throw NullPointerException()
                    var imageList1 = imageList.split(";")
                    val centerImageViewContainer = headerView.findViewById<LinearLayout>(R.id.centerImageViewContainer)
                    if(!imageList1.isNullOrEmpty()){
                        var index:Int = 0
                        // The container is cleared first so that a post reloaded after a refresh
                        // does not add its images twice.
                        centerImageViewContainer.removeAllViews()
                        imageList1.forEach {
                            val imageView = View.inflate(this, R.layout.center_img_container, null) as ImageView
                            Helper.loadCardImgForDetail(this, imageView, CommonUtils.getImageViewAddress(it,1),R.drawable.default_shape)
                            // The lambda must copy the current index, because index is a captured
                            // var. The listener would otherwise read its final value, the image
                            // count.
                            val i = index
                            imageView.setOnClickListener {
                                var imageUrls: ArrayList<String> = ArrayList()
                                val imageUrls1 = imageList1
                                imageUrls.addAll(imageUrls1)
                                if(imageUrls.isNotEmpty()){
                                    ViewPagerActivity.execute(this@RecommendDetailActivity, imageUrls, i)
                                }
                            }
                            centerImageViewContainer.addView(imageView)
                            index++
                        }
                    }
                }
                val followContainer = headerView.findViewById<LinearLayout>(R.id.followContainer)
                isFollow = data.isFollow
                followContainer.setOnClickListener(RecommendDetailActivitySuccessClosure4(this@RecommendDetailActivity))
                findViewById<LinearLayout>(R.id.bigVContainer).setOnClickListener {
                    BigVActivity.execute(this@RecommendDetailActivity,data.postId)
                }
                // This label takes the post's comment total; commentNumberView is updated
                // separately from the comment list's own count.
                findViewById<TextView>(R.id.commentsCount).text = data.commentNum.toString()
                var plantGrass = data.plantGrass
                // plantGrass picks the liked or not-liked styling, and goodNum is the number shown
                // beside it.
                setLikeViewVisible(plantGrass,data.goodNum.toString())
                userNameLocal = data.username
                userAvatar = data.avatarPath
                avatarPathLocal = data.avatarPath
                // header row that opens the author's profile
                headerView.findViewById<LinearLayout>(R.id.authorContainer).setOnClickListener {

                    OtherUserMineActivity.execute(this@RecommendDetailActivity,data.userId)
                }
            }

            return
        }

        // Liker list: the count text is the number of entries in this response, which is page 1
        // with page size 10. Only the first four avatars are drawn. Example: 7 entries show a
        // count of 7 and four avatars.
        if(response is UserListIsGoodResponse){
            val list = response.data
            val loveImageViewContainer = headerView.findViewById<LinearLayout>(R.id.loveImageViewContainer)
            loveImageViewContainer.removeAllViews()
            if(list != null){
                findViewById<TextView>(R.id.loveCount).text = getString(R.string.love_count,list.size.toString())
            }
            if(!list.isNullOrEmpty()){
                loveImageViewContainer.removeAllViews()
                val count = if(list.size > 4) 4 else list.size
                for(i in 0 until count){
                    val view = View.inflate(this, R.layout.head_view_circle_view,null)
                    val imageView = view.findViewById<ImageView>(R.id.circleImage)
                    Helper.loadCardImgForDetail(this, imageView, CommonUtils.getImageViewAddress(list[i].avatarPath, 1),R.drawable.default_user_icon)
                    loveImageViewContainer.addView(view)
                }
            }
            return
        }

        // Comment page merging depends on the flags set by the listeners: load-more appends,
        // refresh replaces, and any other case replaces.
        if(response is CommentListResponse){
            if(response.code == 200){
                var data = response.data
                // The adapter size is checked before this page is added. Example with count 25:
                // pages 1 to 3 bring 10, 10 and 5 items. The next load-more returns empty with 25
                // already held, so loading is marked ended here and again below.
                if(recommendDetailAdapter.data.size >= response.count){
                    recommendDetailAdapter.loadMoreEnd()
                }
                if(isLoadMore){
                    if(!data.isNullOrEmpty()){
                        recommendDetailAdapter.addData(data)
                        page++
                        recommendDetailAdapter.loadMoreComplete()
                        commentNumberView.text = getString(R.string.comment_s, response.count.toString())
                    }
                    else{
                        // An empty load-more page that has not reached the total is reported as a
                        // failure, so the footer offers a retry.
                        if(recommendDetailAdapter.data.size >= response.count) {
                            recommendDetailAdapter.loadMoreEnd()
                            commentNumberView.text = getString(R.string.comment_s, response.count.toString())

                        } else {
                            recommendDetailAdapter.loadMoreFail()
                        }
                    }
                }
                else{
                    // Refresh reloads the post and its likers only when the first page has
                    // comments. With no comments, one placeholder entry is set instead, with the
                    // no-data string in its userId.
                    if(isRefresh) {
                        if(!data.isNullOrEmpty()){
                            page++
                            recommendDetailAdapter.setNewData(data)
                            getOnePost(intent.getStringExtra("POST_ID"))
                            getUserListIsGood(1)
                        } else {
                            recommendDetailAdapter.setNewData(arrayListOf(CommentListResponse.DataBean().apply { userId = getString(R.string.no_data) }))
                        }
                        commentNumberView.text = getString(R.string.comment_s, response.count.toString())

                    }else{
                        // Initial load, or a reload after a posted comment. An empty result
                        // becomes the same one-entry placeholder with a count of 0. The post and
                        // likers are then requested in both cases.
                        if(!data.isNullOrEmpty()){
                            page++
                            commentNumberView.text = getString(R.string.comment_s, response.count.toString())
                        }else{
                            commentNumberView.text = getString(R.string.comment_s, 0.toString())

                            data = arrayListOf(CommentListResponse.DataBean().apply {
                                userId = getString(R.string.no_data)
                            })
                        }

                        recommendDetailAdapter.setNewData(data)
                        getOnePost(intent.getStringExtra("POST_ID"))
                        getUserListIsGood(1)
                    }
                }
            }
            return
        }

        // A successful like or unlike refetches the liker avatars and restyles the button from the
        // returned state and count.
        if(response is LikeResponse){
            if(response.code == 200){
                getUserListIsGood(1)
                setLikeViewVisible(response.data,response.count.toString())
            }
            return
        }

        // On success the header's follow icon and text follow the new state; otherwise the server
        // message is shown.
        if(response is FollowResponse){
            if(response.code == 200){
                isFollow = response.data
                val followIcon = headerView.findViewById<ImageView>(R.id.followIcon)
                val followText = headerView.findViewById<TextView>(R.id.followText)
                followIcon.setFollowVisible(followText,response.data)
            }else{
                showCenterToast(response.msg)
            }
            return
        }

        // After a comment is posted, the input is cleared and the keyboard hidden. The list is
        // then emptied and reloaded from page 1. That reload goes through the refresh branch if
        // isRefresh is still set.
        if(response is AddPostCommentResponse){
            if(response.code == 200){
                findViewById<CleanableEditText>(R.id.commentContent).setText("")
                KeyboardUtils.hideSoftInput(findViewById<CleanableEditText>(R.id.commentContent))
                recommendDetailAdapter.setNewData(null)
                page = 1
                isLoadMore = false
                getPostCommentList(1)
            }else{
                showCenterToast(response.msg)
            }

            return
        }

        // A successful ModifyPostResponse shows its message and closes the screen.
        if(response is ModifyPostResponse){
            if(response.code == 200){
                showCenterToast(response.msg)
                finish()
            }
            return
        }


    }

    /**
     * A true plantGrass draws the praised icon and the highlight color; otherwise the plain icon
     * and the default color are used. The count text is set either way.
     */
    private fun setLikeViewVisible(plantGrass: Boolean, loveCountString: String) {
        if (plantGrass) {
            findViewById<ImageView>(R.id.loveImg).setBackgroundResource(R.drawable.praised)
            findViewById<TextView>(R.id.bottomLoveCount).setTextColor(ContextCompat.getColor(this, R.color.color_ff7f58))
        } else {
            findViewById<ImageView>(R.id.loveImg).setBackgroundResource(R.drawable.praise)
            findViewById<TextView>(R.id.bottomLoveCount).setTextColor(ContextCompat.getColor(this, R.color.color_373240))
        }
        findViewById<TextView>(R.id.bottomLoveCount).text = loveCountString
    }

    /**
     * This extension is declared inside the activity, so getString and the color lookups use the
     * activity. Followed shows the cancel-follow text.
     */
    private fun ImageView.setFollowVisible(followText:TextView, follow:Boolean) {
       if(follow){
           this.setBackgroundResource(R.drawable.followed)
           followText.text = getString(R.string.cancel_follow)
           followText.setTextColor(ContextCompat.getColor(this@RecommendDetailActivity,R.color.color_afafaf))
       }else{
           this.setBackgroundResource(R.drawable.follow)
           followText.text = getString(R.string.follow)
           followText.setTextColor(ContextCompat.getColor(this@RecommendDetailActivity,R.color.color_DE4F44))
       }
    }

    /**
     * Only a pending load-more is marked failed, so the footer can retry. Every failure stops the
     * swipe spinner before the base error handling runs.
     */
    override fun failed(throwable: Throwable) {
        if (isLoadMore) recommendDetailAdapter.loadMoreFail()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        handleError(throwable)

    }

    /**
     * The first comment request goes out before the adapter and header are built. success reads
     * both, so they must stay assigned in this method.
     */
    override fun initWidget() {
        super.initWidget()
        getPostCommentList(page)
        recommendDetailAdapter = RecommendDetailAdapter(R.layout.layout_recommend_detail_item,null)
        headerView = View.inflate(this, R.layout.recommend_header_view, null)
        recommendDetailAdapter.setLoadMoreView(CustomLoadMoreView())
        commentNumberView = headerView.findViewById(R.id.commentNumber)
        commentNumberView.text = getString(R.string.comment_s,(0).toString())
        // The error view is the adapter's empty view. Retry requests page 1 of likers and
        // comments; the post itself follows once comments arrive.
        var errorView = View.inflate(this, R.layout.layout_error_view, null)
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getUserListIsGood(page)
            getPostCommentList(page)
        }
        recommendDetailAdapter.addHeaderView(headerView)
        recommendDetailAdapter.setEmptyView(errorView)
        findViewById<RecyclerView>(R.id.recommendList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recommendList).isNestedScrollingEnabled = false
        // Load-more switches the flags so success appends the page held in page.
        recommendDetailAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                isLoadMore = true
                isRefresh = false
                getPostCommentList(page)
            }

        },findViewById<RecyclerView>(R.id.recommendList))
        // Keeps load-more from triggering when the loaded items do not fill the RecyclerView.
        recommendDetailAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.recommendList))
        findViewById<RecyclerView>(R.id.recommendList).adapter = recommendDetailAdapter
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))
        // Refresh resets to page 1 and restores the like and share buttons. The post and liker
        // reload follow from success.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                isLoadMore = false
                isRefresh = true
                page = 1
                setSendButtonStyle(false)
                getPostCommentList(page)
            }

        })
    }

    /**
     * OPEN_COMMENT stays in the intent, so the comment box gets focus and the keyboard again on
     * every onStart, not only the first.
     */
    override fun onStart() {
        super.onStart()
        val openComment = intent.getBooleanExtra("OPEN_COMMENT", false)
        if(openComment){
            findViewById<CleanableEditText>(R.id.commentContent).requestFocus()
            setSendButtonStyle(true)
            KeyboardUtils.showSoftInput(findViewById<CleanableEditText>(R.id.commentContent))
        }

    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(findViewById<CleanableEditText>(R.id.commentContent))
    }
    /**
     * Without a POST_ID extra nothing is requested, so neither comments, nor post, nor likers ever
     * load. Pages hold 10 comments.
     */
    private fun getPostCommentList(page: Int) {
        var postId = intent.getStringExtra("POST_ID")
        if(StringUtils.isEmpty(postId)) return
        val request = CommentListRequest()
        request.pageNumber = page
        request.pageSize = 10
        request.postId = postId
        presenter.getPostCommentList(request,this)
    }

    /**
     * Always called with page 1 in this class; likers are sorted by user_level, highest first.
     */
    private fun getUserListIsGood(page: Int) {
        val postId = intent.getStringExtra("POST_ID")
        var request = UserListIsGoodRequest()
        request.pageNumber = page
        request.pageSize = 10
        request.postId = postId
        request.orderBy = "user_level"
        request.orderMode = "DESC"
        request.viewType = "ALL"
        presenter.getUserListIsGood(request,this)
    }

    private fun getOnePost(postId: String?) {
        val request = GetOnePostRequest()
        request.postId = postId
        presenter.getOnePost(request,this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.backToTop).setOnClickListener {
            findViewById<RecyclerView>(R.id.recommendList).smoothScrollToPosition(0)
        }
        // The popup gets the author's userId and postType, which stay null and "POSTS" until the
        // post loads. The keyboard is hidden while it shows.
        findViewById<ImageView>(R.id.moreContainer).setOnClickListener {
            ShareBottomPopup(this,popupListener, userId, postType, false).apply {
                delayInitView()
                showPopupWindow()
                val imm = this@RecommendDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this@RecommendDetailActivity.findViewById<CleanableEditText>(R.id.commentContent).windowToken, 0) //强制隐藏键盘
            }
        }
        // The share popup always passes "POSTS" and true, unlike the more button above.
        findViewById<LinearLayout>(R.id.shareContainer).setOnClickListener {
            ShareBottomPopup(this, popupListener, userId, "POSTS",true).apply {
                delayInitView()
                showPopupWindow()
            }
        }
        // Touching the input swaps like and share for the send button. Returning false leaves the
        // touch unconsumed, so the field still takes focus.
        findViewById<CleanableEditText>(R.id.commentContent).setOnTouchListener {view, motionEvent ->
            setSendButtonStyle(true)
            false
        }
        findViewById<LinearLayout>(R.id.loveContainer).setOnClickListener {
            val postId = intent.getStringExtra("POST_ID")
            val request = LikeRequest()
            request.postId = postId
            presenter.like(request,this)
        }
        // An editor action restores like and share; returning false keeps the default action
        // handling.
        findViewById<CleanableEditText>(R.id.commentContent).setOnEditorActionListener { view, i, keyEvent ->
            setSendButtonStyle(false)
            false
        }
        // Focus moves to the button first, away from the input. Empty text only shows a toast;
        // otherwise the comment is sent and the result handled in success.
        findViewById<TextView>(R.id.sendBtm).setOnClickListener {
            findViewById<TextView>(R.id.sendBtm).requestFocus()
            findViewById<TextView>(R.id.sendBtm).requestFocusFromTouch()
            val postId = intent.getStringExtra("POST_ID")
            val content = findViewById<CleanableEditText>(R.id.commentContent).text.toString()
            if(!StringUtils.isEmpty(content)){
                val request = AddPostCommentRequest()
                request.content = content
                request.postId = postId
                presenter.addPostCommentImp(request,this)
            }else{
                showCenterToast(getString(R.string.comment_can_not_empty))
            }

        }

        // The back-to-top button shows when scrolling stops and hides while the user drags; the
        // settling state leaves it as it is.
        findViewById<RecyclerView>(R.id.recommendList).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<LinearLayout>(R.id.backToTop).visibility = View.VISIBLE
                    //SCROLL_STATE_DRAGGING
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    findViewById<LinearLayout>(R.id.backToTop).visibility = View.GONE
                }

            }
        })
    }
    /**
     * The send button and the like and share containers are never shown together.
     */
    private fun setSendButtonStyle(showSendBtn: Boolean) {
        if(showSendBtn){
            findViewById<TextView>(R.id.sendBtm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loveContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.shareContainer).visibility = View.GONE


        }else{
            findViewById<TextView>(R.id.sendBtm).visibility = View.GONE
            findViewById<LinearLayout>(R.id.loveContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.shareContainer).visibility = View.VISIBLE
        }
    }

    /**
     * Called on each post load that has a video. The previous OrientationUtils listener is
     * released before a new one is made, so reloads do not stack listeners. The title and back
     * button of the player are hidden, and playback starts right away.
     */
    private fun init( videoString: String?) {
        val videoPlayer = findViewById<SampleCoverVideo>(R.id.videoPlayer)
        videoPlayer.setUpLazy(videoString, true, null, null, "")
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        orientationUtils?.releaseListener()
        orientationUtils = OrientationUtils(this, videoPlayer)
        videoPlayer.fullscreenButton.setOnClickListener {
            videoPlayer.startWindowFullscreen(this, false, false)
        }
        videoPlayer.playTag = "ListNormalAdapter22"
        videoPlayer.playPosition = 0
        videoPlayer.setAutoFullWithSize(false)
        videoPlayer.setReleaseWhenLossAudio(false)
        videoPlayer.setShowFullAnimation(true)
        videoPlayer.setIsTouchWiget(false)
        videoPlayer.startPlayLogic()
    }

    /**
     * While the player is in landscape, back clicks the fullscreen button and is consumed. After
     * leaving window fullscreen, the white light status bar is set again. Only otherwise does the
     * activity close.
     */
    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils?.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            findViewById<SampleCoverVideo>(R.id.videoPlayer).fullscreenButton.performClick()
            return
        }
        if (GSYVideoManager.backFromWindowFull(this)) {

            StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),0)
            StatusBarUtil.setLightMode(this)

            return
        }
        super.onBackPressed()
    }

    /**
     * Video playback pauses and resumes with the activity.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    /**
     * All videos are released and the orientation listener freed when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null)
            orientationUtils!!.releaseListener()
    }

    /**
     * The two-argument form adds no OPEN_COMMENT extra, which onStart reads as false; the
     * three-argument form can open the comment box on arrival.
     */
    companion object{
        fun execute(activity: Activity, postId: String?){
            val intent = Intent(activity,RecommendDetailActivity::class.java)
            intent.putExtra("POST_ID", postId)
            activity.startActivity(intent)
        }
        fun execute(activity: Activity, postId: String?, openComment: Boolean){
            val intent = Intent(activity,RecommendDetailActivity::class.java)
            intent.putExtra("OPEN_COMMENT", openComment)
            intent.putExtra("POST_ID", postId)
            activity.startActivity(intent)
        }
    }
}
