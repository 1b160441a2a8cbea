package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.adapter.HomeTabAdapter
import com.velmerel.p2501.home.fragment.AuctionFragment
import com.velmerel.p2501.home.fragment.HomeFragment
import com.velmerel.p2501.home.fragment.MineFragment
import com.velmerel.p2501.home.fragment.ReleaseFragment
import com.velmerel.p2501.message.MessageFragment
import com.velmerel.p2501.mine.SafetyAccountActivity
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.GetUserCareerResponse
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.RongTokenResponse
import com.velmerel.p2501.service.vo.UnReadMsgNumRequest
import com.velmerel.p2501.service.vo.UnReadMsgNumResponse
import com.velmerel.p2501.ui.NoScrollViewPager
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils
import io.rong.imkit.RongIM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：首页、拍卖、发布、消息、我的 五个标签
 */
class HomeActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    private val mineFragment = MineFragment.newInstance()
    private val messageFragment = MessageFragment.newInstance()
    private lateinit var tabs: List<TextView>
    private var currentTab = 0

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    override fun success(response: Any?) {
        when (response) {
            is GetOneSocialResponse -> if (200 == response.code) mineFragment.setOneSocial(response)
            is GetUserCareerResponse -> if (200 == response.code) mineFragment.getUserCareer(response)
            is GetPostListResponse -> if (200 == response.code) mineFragment.getPostList(response)
            is LikeResponse -> if (200 == response.code) {
                mineFragment.updateLikeView(response.data, response.count)
            } else {
                showCenterToast(response.msg)
            }
            is UnReadMsgNumResponse -> if (200 == response.code) messageFragment.setUnReadNum(response)
            is RongTokenResponse -> if (200 == response.code && !StringUtils.isEmpty(response.data)) {
                RongIM.connect(response.data, HomeActivityGetPushMessageClosure())
                CommonUtils.refreshRongYunUserDetail()
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        mineFragment.setRefreshFalse()
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_home)
    }

    override fun initWidget() {
        super.initWidget()
        val fragments = arrayListOf<Fragment>(HomeFragment.newInstance(), AuctionFragment.newInstance(),
            ReleaseFragment.newInstance(), messageFragment, mineFragment)
        val viewPager = findViewById<NoScrollViewPager>(R.id.homeViewPager)
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = HomeTabAdapter(supportFragmentManager, fragments)
        tabs = listOf(R.id.tabHome, R.id.tabAuction, R.id.tabRelease, R.id.tabMessage, R.id.tabMine).map { findViewById<TextView>(it) }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(intent.getIntExtra("TAB", 0))
        EventBus.getDefault().register(this)
        if (!StringUtils.isEmpty(MmkvDataUtil.instance.getString("USER_ID"))) {
            presenter.rongToken(UnReadMsgNumRequest(), this)
        }
    }

    /**
     * 切换标签；发布标签打开发布页
     */
    private fun selectTab(tab: Int) {
        if (tab == 2) {
            ReleaseActivity.execute(this)
            return
        }
        currentTab = tab
        findViewById<NoScrollViewPager>(R.id.homeViewPager).setCurrentItem(tab, false)
        tabs.forEachIndexed { index, view -> view.isSelected = index == tab }
        if (tab == 4) {
            loadMine()
        }
    }

    /**
     * 我的：当前登录用户的资料和帖子；未登录时提示登录
     */
    private fun loadMine() {
        val userId = MmkvDataUtil.instance.getString("USER_ID")
        if (StringUtils.isEmpty(userId)) {
            reLogin()
            return
        }
        mineFragment.setTopViewVisible(true)
        mineFragment.contentId = userId
        mineFragment.getListData(1, "POSTS", userId, "MINE")
        val getOneSocialRequest = GetOneSocialRequest()
        getOneSocialRequest.checkUserId = userId
        presenter.getOneSocial(getOneSocialRequest, this)
        val getUserCareerRequest = GetUserCareerRequest()
        getUserCareerRequest.requestUserId = userId
        presenter.getUserCareer(getUserCareerRequest, this)
    }

    override fun onRestart() {
        super.onRestart()
        // 从编辑资料等页面返回时刷新“我的”
        if (currentTab == 4) {
            loadMine()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        selectTab(intent.getIntExtra("TAB", currentTab))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if ("OPEN" == event) {
            SafetyAccountActivity.execute(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }

        fun backWithClearTop(activity: Activity, tab: Int) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("TAB", tab)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }
    }
}
