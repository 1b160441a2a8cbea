/*
 * Shows a user profile: a collapsing header with avatar, background, counts and career, and a
 * paged list of that user's posts under three tabs (content, collections, and likes or auctions).
 * The fragment never calls the network itself; getListData and the like handler pass request
 * objects to the presenter of the hosting HomeActivity or OtherUserMineActivity, and public
 * methods such as setOneSocial, getUserCareer, getPostList, updateLikeView and updateFollowView
 * take response data and render it. The fields page, postType, viewType and isLoadMore are shared
 * between the tab handlers, the load-more listener and getPostList, and together they decide what
 * is requested and whether results replace or extend the list. setTopViewVisible sets the mode
 * flag that changes what the third tab and the header clicks do.
 */
package com.velmerel.p2501.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.GlobalVariable
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.home.adapter.MineContentAdapter
import com.velmerel.p2501.mine.AddressActivity
import com.velmerel.p2501.mine.CollectBoxActivity
import com.velmerel.p2501.mine.EditPersonalDataActivity
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.mine.MyFriendsActivity
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.mine.purse.MyPurseActivity
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import com.velmerel.p2501.service.vo.GetPostListRequest
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.service.vo.GetUserCareerResponse
import com.velmerel.p2501.service.vo.LikeRequest
import com.velmerel.p2501.ui.MineFilterDialog
import com.velmerel.p2501.utils.AppBarStateChangeListener
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import de.hdodenhof.circleimageview.CircleImageView
import io.rong.imkit.RongIM

/**
 * Holds one profile screen; isHomeActivity and isMine decide whether it acts as the viewer's own
 * page or another user's page.
 */
class MineFragment : BaseFragment() {
    /**
     * Next page to request; tab switches reset it to 1, and getPostList advances it only when a
     * non-empty page arrives.
     */
    private var page = 1
    /**
     * notifyPosition and adapterDataItem are recorded by onLikeListener before the like request,
     * so updateLikeView can patch that one row later.
     */
    internal var notifyPosition = 0
    internal lateinit var mineContentAdapter: MineContentAdapter
    internal var adapterDataItem: GetPostListResponse.DataBean? = null
    /**
     * Sent with every list request and to CollectBoxActivity; this class never assigns it.
     */
    var contentId: String? = null
    internal var isHomeActivity: Boolean = false
    /**
     * Set in setOneSocial when response.count is 1; it hides the bottom follow/chat bar and makes
     * onVisible reload images from GlobalVariable.
     */
    internal var isMine: Boolean = false

    /**
     * isFollowUser, userNameText and userId are filled from the profile response; userId drives
     * private chat, the friends lists and the row matching in updateFollowView.
     */
    internal var isFollowUser: Boolean = false
    internal var userNameText: String? = null
    internal var userId: String? = null

    /**
     * postType and viewType hold the current tab's filter; the defaults POSTS/MINE match the
     * content tab.
     */
    var postType: String? = "POSTS"
    var viewType: String? = "MINE"
    var isRefresh: Boolean = false
    /**
     * getPostList appends results when this is true and replaces the list when it is false; only
     * the load-more listener sets it to true.
     */
    var isLoadMore: Boolean = false

    companion object {
        /**
         * The arguments bundle is empty; the mode is set later through setTopViewVisible.
         */
        fun newInstance(): MineFragment {
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stores the mode flag first, so it takes effect even if the views don't exist yet; in that
     * case requireView throws IllegalStateException, which is caught, and the header keeps its
     * layout defaults.
     */
    fun setTopViewVisible(isHomeActivity: Boolean) {
        this.isHomeActivity = isHomeActivity
        try {
            if (isHomeActivity) {
                requireView().findViewById<ImageView>(R.id.back)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iconBack)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.more)
                    .visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setting)
                    .visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.more)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.userContainer)
                    .visibility = View.VISIBLE
                // The third tab's label matches the request it sends: liked posts in home mode,
                // auctions otherwise.
                requireView().findViewById<TextView>(R.id.likeItText)
                    .text =
                        getString(R.string.list_it)
            } else {
                requireView().findViewById<ImageView>(R.id.iconBack)
                    .visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.more)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.back)
                    .visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.setting)
                    .visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.more)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.userContainer)
                    .visibility = View.GONE
                requireView().findViewById<TextView>(R.id.likeItText)
                    .text =
                        getString(R.string.auction_goods)
            }
        } catch (ex: IllegalStateException) {
            // the views are not available yet
        }
    }

    /**
     * Wires the header buttons, builds the list adapter and attaches app bar listeners; it needs
     * the fragment's view to exist because every lookup goes through requireView.
     */
    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<ImageView>(R.id.more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The popup is anchored on the more icon; the chosen entry comes back through
                    // filterDialog.
                    var mineFilterDialog: MineFilterDialog =
                        MineFilterDialog(activity!!, filterDialog)
                    mineFilterDialog.showPopupWindow(requireView().findViewById(R.id.more));
                }
            })
        requireView().findViewById<ImageView>(R.id.setting)
            .setOnClickListener(MineFragmentInitWidgetClosure2)
        requireView().findViewById<ImageView>(R.id.iconBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            })
        requireView().findViewById<ImageView>(R.id.back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            })
        requireView().findViewById<LinearLayout>(R.id.bottomFollow).setOnClickListener(
            MineFragmentInitWidgetClosure5(
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.privateLetterContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens a chat with the profile's user, using the id and name stored by
                    // setOneSocial.
                    RongIM.getInstance()
                        .startPrivateChat(activity, userId, userNameText)
                }
            })
        // The adapter starts with no data and gets the shared button listener, so like taps inside
        // rows reach onLikeListener.
        mineContentAdapter = MineContentAdapter(R.layout.mine_content_item, null, onButtonClickListener)
        // This view becomes the adapter's empty view; its retry button starts hidden, and if
        // shown, a tap reloads page 1 with the current tab's filters.
        var errorView: View = View.inflate(getActivity(), R.layout.layout_error_view, null);
        var tryAgain = errorView.findViewById<TextView>(R.id.tryAgain)
        tryAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                page = 1
                getListData(page, postType, contentId, viewType)
            }
        })
        tryAgain.visibility = View.GONE
        mineContentAdapter.emptyView = errorView
        mineContentAdapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    val dataBean: GetPostListResponse.DataBean? = mineContentAdapter.getItem(i)
                    dataBean?.let {
                        // Auction rows open by itemId; every other post type opens by postId.
                        if (it.postType == "AUCTION") {
                            AuctionDetailActivity.execute(activity!!, it.itemId)
                        } else {
                            RecommendDetailActivity.execute(activity!!, it.postId)
                        }
                    };
                }
            }
        mineContentAdapter.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Requests the page getPostList advanced to: after page 1 fills the list, page
                    // is 2, so reaching the end asks for page 2.
                    isLoadMore = true
                    isRefresh = false
                    getListData(page, postType, contentId, viewType)
                }
            }, requireView().findViewById(R.id.contentList)
        )
        // Turns load-more off while the first page doesn't fill the RecyclerView, so a short list
        // doesn't trigger a second request.
        mineContentAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById(R.id.contentList))
        (requireView().findViewById<RecyclerView>(R.id.contentList)
            .itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.contentList)
            .adapter = mineContentAdapter
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(MineFragmentInitWidgetClosure10)

        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                // A collapsed app bar shows the compact top toolbar with a light status bar;
                // expanded, intermediate or null states hide it and use a dark status bar.
                override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                    state?.let { it ->
                        when (it) {
                            State.COLLAPSED -> {
                                requireView().findViewById<LinearLayout>(R.id.topToolbar).visibility = View.VISIBLE
                                StatusBarUtil.setLightMode(activity)
                            }
                            State.EXPANDED -> {
                                requireView().findViewById<LinearLayout>(R.id.topToolbar).visibility = View.GONE
                                StatusBarUtil.setDarkMode(activity)
                            }
                            else -> {
                                StatusBarUtil.setDarkMode(activity)
                                requireView().findViewById<LinearLayout>(R.id.topToolbar).visibility = View.GONE
                            }
                        }
                    } ?: let {
                        StatusBarUtil.setDarkMode(activity)
                        requireView().findViewById<LinearLayout>(R.id.topToolbar).visibility = View.GONE
                    }
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each tab handler follows the same order: highlight the tab, reset page to 1, clear
        // isLoadMore, empty the list, then request page 1 with the tab's filters.
        requireView().findViewById<RelativeLayout>(R.id.contentContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setImageViewVisible(
                    requireView().findViewById(R.id.contentImg),
                    requireView().findViewById(R.id.contentText)
                )
                page = 1
                postType = "POSTS"
                isLoadMore = false
                viewType = "MINE"
                // Emptying the list first drops the previous tab's rows, so the size-versus-count
                // checks in getPostList start from zero.
                mineContentAdapter.setNewData(null)
                getListData(page, postType, contentId, viewType)
            }
        })
        requireView().findViewById<ImageView>(R.id.collectBoxContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The collection box screen gets isMine and contentId as they stand at the time of
                // the tap.
                CollectBoxActivity.execute(activity!!, isMine, contentId)
            }
        })
        requireView().findViewById<TextView>(R.id.userContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only in home mode does tapping the name or avatar open the profile editor;
                // otherwise taps are ignored.
                if (isHomeActivity) {
                    EditPersonalDataActivity.execute(activity!!)
                }
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.userImgContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isHomeActivity) {
                        EditPersonalDataActivity.execute(activity!!)
                    }
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.collectContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setImageViewVisible(
                        requireView().findViewById(R.id.collectImg),
                        requireView().findViewById(R.id.collectText)
                    )
                    page = 1
                    postType = "TREASURE"
                    isLoadMore = false
                    mineContentAdapter.setNewData(null)
                    viewType = "MINE"
                    getListData(page, postType, contentId, viewType)
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.likeItContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setImageViewVisible(
                        requireView().findViewById(R.id.likeItImg),
                        requireView().findViewById(R.id.likeItText)
                    )
                    page = 1
                    isLoadMore = false
                    mineContentAdapter.setNewData(null)
                    // In home mode this tab lists posts the user liked (viewType ISGOOD); for
                    // another user it lists their auctions.
                    if (isHomeActivity) {
                        viewType = "ISGOOD"
                        postType = "POSTS"
                    } else {
                        viewType = "MINE"
                        postType = "AUCTION"
                    }
                    getListData(page, postType, contentId, viewType)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.followContainer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same friends screen serves both lists: true for the accounts this user
                // follows, false for fans.
                MyFriendsActivity.execute(activity!!, userId, true)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.fansContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MyFriendsActivity.execute(activity!!, userId, false)
                }
            })
    }

    /**
     * Hides all three tab indicators and un-bolds all three labels, then shows and bolds only the
     * chosen pair; invalidate is needed because changing the Paint flag does not redraw the
     * TextView by itself.
     */
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        requireView().findViewById<ImageView>(R.id.contentImg)
            .visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.collectImg)
            .visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.likeItImg)
            .visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.contentText)
            .paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.collectText)
            .paint.isFakeBoldText = false
        requireView().findViewById<TextView>(R.id.likeItText)
            .paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.contentText).invalidate()
        requireView().findViewById<TextView>(R.id.collectText).invalidate()
        requireView().findViewById<TextView>(R.id.likeItText).invalidate()
        view.invalidate()
    }

    /**
     * Does nothing when response.data is null; count 1 marks the viewer's own profile, which hides
     * the bottom bar used to follow or message another user.
     */
    fun setOneSocial(response: GetOneSocialResponse) {
        response.data?.let {
            isMine = response.count == 1
            if (response.count == 1) {
                requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.VISIBLE
            }
            Helper.loadCardImg(
                activity!!,
                requireView().findViewById(R.id.userImg),
                CommonUtils.getImageViewAddress(
                    it.avatarPath,
                    1
                ),
                R.drawable.default_user_icon
            )
            isFollowUser = it.isFollow
            userNameText = it.username
            userId = it.userId
            // Called after the user fields are stored.
            CommonUtils.refreshRongYunUserDetail()
            requireView().findViewById<ImageView>(R.id.bigVImg).setBackgroundResource(CommonUtils.getBigVImgVisible(it.userLevel))
            // A true sex flag shows the female icon and false shows the male icon.
            if (it.sex) {
                requireView().findViewById<ImageView>(R.id.sex).setImageDrawable(
                    ContextCompat.getDrawable(
                        activity!!, R.drawable.female
                    )
                )
            } else {
                requireView().findViewById<ImageView>(R.id.sex).setImageDrawable(
                    ContextCompat.getDrawable(
                        activity!!, R.drawable.male
                    )
                )
            }
            Helper.loadCardImg(
                activity!!,
                requireView().findViewById(R.id.topImg),
                CommonUtils.getImageViewAddress(
                    it.backGroundPath,
                    3
                ),
                R.drawable.default_banner
            )
            // Also updates isFollowUser, so the bottom follow button reflects the server state.
            setFollowContainer(it.isFollow)
            requireView().findViewById<TextView>(R.id.userName).text = it.username
            // The viewer's own page shows a fixed profile title instead of the username.
            if (isMine) {
                requireView().findViewById<TextView>(R.id.nameText)
                    .text = getString(R.string.profile_center)
            } else {
                requireView().findViewById<TextView>(R.id.nameText)
                    .text = it.username
            }
            // An empty or null signature is replaced by a placeholder tip.
            if (StringUtils.isEmpty(it.signature)) {
                requireView().findViewById<TextView>(R.id.signature)
                    .text = getString(R.string.sign_empty_tip)
            } else {
                requireView().findViewById<TextView>(R.id.signature)
                    .text = it.signature
            }
            requireView().findViewById<TextView>(R.id.followNumber)
                .text = it.followSum.toString()
            requireView().findViewById<TextView>(R.id.fansNumber)
                .text = it.fansSum.toString()
            requireView().findViewById<TextView>(R.id.likes)
                .text = it.goodSum.toString()
        }
    }

    /**
     * For the viewer's own profile, images held in GlobalVariable replace those loaded by
     * setOneSocial each time the fragment becomes visible; a null URI leaves the current image
     * unchanged.
     */
    override fun onVisible() {
        super.onVisible()
        if (isMine) {
            if (requireView().findViewById<ImageView>(R.id.topImg) != null && GlobalVariable.instance.backgroundUri != null) {
                Helper.loadCardImg(
                    activity!!,
                    requireView().findViewById(R.id.topImg), GlobalVariable.instance.backgroundUri
                )
            }
            if (requireView().findViewById<CircleImageView>(R.id.userImg) != null && GlobalVariable.instance.avatarPathUri != null) {
                Helper.loadCardImg(
                    activity!!,
                    requireView().findViewById(R.id.userImg),
                    GlobalVariable.instance.avatarPathUri
                )
            }
        }
    }

    /**
     * Joins the non-empty career names with " | ": first "A", second empty and third "C" gives "A
     * | C"; an empty first with a second "B" gives " | B".
     */
    fun getUserCareer(response: GetUserCareerResponse) {
        response.data?.let {
            var stringBuffer: StringBuilder = StringBuilder()
            if (!StringUtils.isEmpty(it.careerFirstName)) {
                stringBuffer.append(it.careerFirstName)
            }
            if (!StringUtils.isEmpty(it.careerSecondName)) {
                stringBuffer.append(" | ").append(it.careerSecondName)
            }
            if (!StringUtils.isEmpty(it.careerThirdName)) {
                stringBuffer.append(" | ").append(it.careerThirdName)
            }
            requireView().findViewById<TextView>(R.id.identity)
                .text = stringBuffer.toString()
        }

    }

    /**
     * Every request asks for 10 items sorted by start_time, newest first; the presenter is reached
     * through the host activity, and any other host sends nothing.
     */
    fun getListData(page: Int, postType: String?, contentId: String?, viewType: String?) {
        var getPostListRequest: GetPostListRequest = GetPostListRequest()
        getPostListRequest.pageNumber = page
        getPostListRequest.pageSize = 10
        getPostListRequest.orderBy = "start_time"
        getPostListRequest.orderMode = "DESC"
        getPostListRequest.postType = postType
        getPostListRequest.contentId = contentId
        getPostListRequest.viewType = viewType
        if (activity is HomeActivity) {
            (activity as HomeActivity).presenter.getPostList(getPostListRequest, activity as HomeActivity)
        } else if (activity is OtherUserMineActivity) {
            (activity as OtherUserMineActivity).presenter.getPostList(getPostListRequest, activity as OtherUserMineActivity)
        }
    }

    /**
     * Merges one page into the list. With count 25 and pages of 10: the first load replaces the
     * list with 10 rows and page becomes 2; load-more adds 10 (page 3), then 5 (page 4); the next
     * response finds 25 rows held, so loadMoreEnd stops further paging.
     */
    fun getPostList(response: GetPostListResponse) {
        response.data.let {
            // This check compares rows already held with the server's total before the new page is
            // merged.
            if (mineContentAdapter.data.size >= response.count) {
                mineContentAdapter.loadMoreEnd()
            }
            if (isLoadMore) {
                if (!it.isNullOrEmpty()) {
                    mineContentAdapter.addData(it)
                    page++
                    mineContentAdapter.loadMoreComplete()
                } else {
                    // An empty load-more page ends paging only if the list already holds the total
                    // count; otherwise loadMoreFail lets the user retry the same page.
                    if (mineContentAdapter.data.size >= response.count) {
                        mineContentAdapter.loadMoreEnd()
                    } else {
                        mineContentAdapter.loadMoreFail()
                    }
                }
            } else {
                if (!it.isNullOrEmpty()) {
                    page++
                    mineContentAdapter.setNewData(it)
                } else {
                    // A null list makes the adapter show its empty view.
                    mineContentAdapter.setNewData(null)
                }
            }
        }

    }

    /**
     * Patches the row recorded by the last like tap; if no like has been tapped yet,
     * adapterDataItem is null and nothing changes.
     */
    fun updateLikeView(isLike: Boolean, goodNumber: Int) {
        adapterDataItem?.let {
            it.isPlantGrass = isLike
            it.goodNum = goodNumber
            mineContentAdapter.notifyItemChanged(notifyPosition)
        }
    }

    /**
     * Sets the follow state on every row whose author is the profile's user, calling
     * notifyDataSetChanged for each match.
     */
    fun updateFollowView(isFollow: Boolean) {
        mineContentAdapter.data?.let {
            if (!it.isNullOrEmpty()) {
                for (i in 0 until it.size) {
                    if (it[i].userId.equals(userId)) {
                        it[i].isFollow = isFollow
                        mineContentAdapter.notifyDataSetChanged()
                    }
                }

            }
        }
    }

    /**
     * Followed shows the followed icon, the cancel label and one text color; not followed shows
     * the follow icon, the follow label and another color.
     */
    fun setFollowContainer(isFollow: Boolean) {
        isFollowUser = isFollow
        if (isFollow) {
            requireView().findViewById<ImageView>(R.id.bottomFollowIcon)
                .setBackgroundResource(R.drawable.followed)
            requireView().findViewById<TextView>(R.id.bottomFollowText)
                .text = getString(R.string.cancel_follow)
            requireView().findViewById<TextView>(R.id.bottomFollowText)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_afafaf))
        } else {
            requireView().findViewById<ImageView>(R.id.bottomFollowIcon)
                .setBackgroundResource(R.drawable.follow)
            requireView().findViewById<TextView>(R.id.bottomFollowText)
                .text = getString(R.string.follow)
            requireView().findViewById<TextView>(R.id.bottomFollowText)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_DE4F44))
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_mine_frgament
    }

  /**
   * A like tap records the row and its position first, then sends a LikeRequest with the post's id
   * through the host's presenter.
   */
  private  val onButtonClickListener: ButtonClickListener = object : ButtonClickListener {
        override fun onLikeListener(item: GetPostListResponse.DataBean, position: Int) {
            notifyPosition = position
            adapterDataItem = item
            var likeRequest: LikeRequest = LikeRequest()
            likeRequest.postId = item.postId
            if (activity is HomeActivity) {
                (activity as HomeActivity).presenter.like(
                    likeRequest,
                    activity as HomeActivity
                )
            } else if (activity is OtherUserMineActivity) {
                (activity as OtherUserMineActivity).presenter.like(
                    likeRequest,
                    activity as OtherUserMineActivity
                )
            }
        }

        override fun onFollowListener(item: GetPostListResponse.DataBean, position: Int) {

        }

    }

    fun setRefreshFalse() {

    }

  /**
   * Matches the chosen menu label against localized strings and opens that screen; a label that
   * matches none is ignored.
   */
  private  val filterDialog: FilterCategoryListener = object : FilterCategoryListener {
        override fun filterCategory(filterName: String) {
            if (filterName == getString(R.string.my_auction)) {
                MineAuctionActivity.execute(activity!!)
            } else if (filterName == getString(R.string.my_draft)) {
                MyDraftActivity.execute(activity!!)
            } else if (filterName == getString(R.string.my_address)) {
                AddressActivity.execute(activity!!)
            } else if (filterName == getString(R.string.my_purse)) {
                MyPurseActivity.execute(activity!!)
            }
        }
    }

    /**
     * Callback that MineFilterDialog uses to report the chosen menu label.
     */
    interface FilterCategoryListener {
        fun filterCategory(filterName: String)
    }

    /**
     * Row callbacks passed to MineContentAdapter.
     */
    interface ButtonClickListener {
        fun onLikeListener(item: GetPostListResponse.DataBean, position: Int)

        fun onFollowListener(item: GetPostListResponse.DataBean, position: Int)
    }
}
