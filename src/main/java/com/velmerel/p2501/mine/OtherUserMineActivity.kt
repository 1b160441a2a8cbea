/*
 * Shows another user's profile page by reusing a MineFragment declared in the activity's layout,
 * and routes every HomePresenter result into that fragment. initWidget finds the fragment and then
 * starts three requests for the id passed in as CONTENT_ID: the post list, the profile and the
 * certificates. Each reply reaches success(), which checks its type and code, then hands it to the
 * matching fragment method or shows its msg. The lateinit fragment must be assigned before any
 * presenter callback runs.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.home.fragment.MineFragment
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.GetUserCareerResponse
import com.velmerel.p2501.service.vo.LikeResponse
import com.jaeger.library.StatusBarUtil

class OtherUserMineActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    private lateinit var mineFragment: MineFragment
    private var isFollowUser: Boolean = false
    private var userId: String? = null
    private var userName: String? = null

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        StatusBarUtil.setDarkMode(this)
    }

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun showProgressView() {
        // Paging and refreshing are left to the fragment's own indicators, so the activity's
        // progress dialog appears only for a plain load.
        if (!mineFragment.isLoadMore && !mineFragment.isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Picks the branch by the reply's runtime type, and only code 200 counts as success. Failed
     * profile, certificate and post-list replies are dropped without notice, while failed follow
     * and like replies show their msg as a toast.
     */
    override fun success(response: Any?) {
        if (response is GetOneSocialResponse) {
            if (200 == response.code) {
                // 判断是否关注
                response.data?.let {
                    // Copies the follow flag, user name and user id from the profile reply, but
                    // only when its data is non-null.
                    isFollowUser = it.isFollow
                    userName = it.username
                    userId = it.userId
                }
                mineFragment.setOneSocial(response)
            }
        } else if (response is GetUserCareerResponse) {
            if (200 == response.code) {
                mineFragment.getUserCareer(response)
            }
        } else if (response is GetPostListResponse) {
            if (200 == response.code) {
                mineFragment.getPostList(response)
            }
        } else if (response is FollowResponse) {
            if (response.code == 200) {
                mineFragment.setFollowContainer(response.data)
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is LikeResponse) {
            if (response.code == 200) {
                mineFragment.updateLikeView(response.data,response.count)
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        // Calls setRefreshFalse on the fragment before the shared error handling, for every
        // failure whatever request caused it.
        mineFragment.setRefreshFalse()
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_other_user_mine)
    }

    override fun initWidget() {
        super.initWidget()
        // The fragment is declared in the layout set in setRootView, so this lookup only works
        // after that call. It must also run before any request below, because the callbacks read
        // mineFragment.
        mineFragment = supportFragmentManager.findFragmentById(ViewIds.mineFragment) as MineFragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(mineFragment).commitAllowingStateLoss()
        mineFragment.setTopViewVisible(false)
        // Read with the same key that execute() writes. It is null if the activity was started
        // some other way, and that null is passed to all three requests.
        val contentId = intent.getStringExtra("CONTENT_ID")
        // 设置当前浏览的用户id
        mineFragment.contentId = contentId
        // 获取帖子列表
        mineFragment.getListData(1, "POSTS", contentId, "MINE")
        // 获取用户信息
        getOnSocial(contentId)
        // 获取证书信息
        getUserCareer(contentId)
    }

    /**
     * 获取用户信息
     */
    private fun getOnSocial(checkUserId: String?) {
        val getOneSocialRequest = GetOneSocialRequest()
        getOneSocialRequest.checkUserId = checkUserId
        // The activity is passed as the view, so the reply comes back through success() or
        // failed().
        presenter.getOneSocial(getOneSocialRequest, this)
    }

    /**
     * 获取用户证书
     */
    private fun getUserCareer(requestUserId: String?) {
        val getUserCareerRequest = GetUserCareerRequest()
        getUserCareerRequest.requestUserId = requestUserId
        // The id goes into requestUserId here, whereas the profile request puts it into
        // checkUserId.
        presenter.getUserCareer(getUserCareerRequest, this)
    }

    companion object {
        fun execute(activity: Activity, contentId: String?) {
            val intent = Intent(activity, OtherUserMineActivity::class.java)
            // The key must match the one read in initWidget.
            intent.putExtra("CONTENT_ID", contentId)
            activity.startActivity(intent)
        }
    }
}
