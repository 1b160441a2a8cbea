/*
 * Shows the wallet screen: a balance, income and expenditure summary above a paged transaction
 * history that can be filtered to ALL, INCOME or OUTLAY. Requests go through MinePresenter, and
 * results come back to success or failed, which branch on the response type. The fields page, type
 * and isLoadMore are shared by the filter tabs, the load-more listener and the retry view, and
 * success reads them to decide whether to append or replace rows. setWidgetListener uses
 * walletHistoryAdapter, so initWidget must create it first. A "purse" string on EventBus reloads
 * the summary, and a collapsing app bar toggles a compact toolbar.
 */
package com.velmerel.p2501.mine.purse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.GlobalVariable
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.mine.adapter.WalletHistoryAdapter
import com.velmerel.p2501.service.vo.GetAccountRequest
import com.velmerel.p2501.service.vo.GetAccountResponse
import com.velmerel.p2501.service.vo.GetAssetsRequest
import com.velmerel.p2501.service.vo.GetAssetsResponse
import com.velmerel.p2501.utils.AppBarStateChangeListener
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyPurseActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(),
    BaseView {

    private lateinit var walletHistoryAdapter: WalletHistoryAdapter
    /**
     * Next page number to request, starting at 1. It only advances after a non-empty page arrives,
     * so an empty or failed load asks for the same page again.
     */
    private var page = 1
    /**
     * Sent as viewType with every history request. The tabs set it to "ALL", "INCOME" or "OUTLAY".
     */
    private var type = "ALL"
    private var isRefresh = false
    /**
     * Set when the load-more listener fires and cleared by each tab. It makes success append rows
     * instead of replacing them, and it makes failed mark the footer as failed.
     */
    private var isLoadMore = false

    companion object {
        fun execute(activity: Activity) {
            val intent = Intent(activity, MyPurseActivity::class.java)
            activity.startActivity(intent)
        }
        /**
         * With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is reused and the
         * activities above it are finished, instead of a new screen being stacked.
         */
        fun backWithClearTop(context: Context) {
            val itBackWithClearTop = Intent(context, MyPurseActivity::class.java)
            itBackWithClearTop.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(itBackWithClearTop)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Every String posted on the default bus arrives here on the main thread. Only "purse" acts,
     * and it reloads the summary but not the history list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(str: String) {
        when (str) {
            "purse" -> getData()
            else -> {}
        }
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        when (response) {
            is GetAssetsResponse -> {
                // A non-200 code or null data leaves the summary as it was and shows no message.
                if (200 == response.code) {
                    val incomeVo = response.data
                    if (null != incomeVo) {
                        findViewById<TextView>(R.id.balance).text =
                            Helper.formatCurrencyNormal(incomeVo.funds)
                        findViewById<TextView>(R.id.income).text =
                            getString(R.string.income_s, Helper.formatCurrency(incomeVo.income))
                        findViewById<TextView>(R.id.expend).text =
                            getString(R.string.expend_s, Helper.formatCurrency(incomeVo.outlay))
                        // Stores funds in MMKV as its string form under the key "BALANCE".
                        MmkvDataUtil.instance.saveString("BALANCE", incomeVo.funds.toString())
                    }

                }
            }
            is GetAccountResponse -> {
                if (response.code == 200) {
                    val list = response.data
                    // In the load-more path, a non-empty page is appended and page advances. An
                    // empty page ends loading if the adapter already holds count rows, otherwise
                    // it marks the load failed so the footer offers a retry. For example, with
                    // count 25 and 20 rows shown, an empty reply gives loadMoreFail.
                    if (isLoadMore) {
                        if(null != list && list.isNotEmpty()) {
                            walletHistoryAdapter.addData(list)
                            page += 1
                            walletHistoryAdapter.loadMoreComplete()
                        } else {
                            if (walletHistoryAdapter.data.size >= response.count) {
                                walletHistoryAdapter.loadMoreEnd()
                            } else {
                                walletHistoryAdapter.loadMoreFail()
                            }
                        }
                    } else {
                        // In the first-page path (a tab or the retry view), the list is replaced.
                        // A null or empty reply clears it so the adapter's empty view appears.
                        if(null != list && list.isNotEmpty()) {
                           page += 1
                           walletHistoryAdapter.setNewData(list)
                        } else {
                           walletHistoryAdapter.setNewData(null)
                        }
                    }
                    // Runs after both paths. With count 8 and 8 rows on the first page, loading
                    // ends at once. With count 25, the third page of 10 brings 30 rows, and 30 ≥
                    // 25 ends loading.
                    if (walletHistoryAdapter.data.size >= response.count) {
                        walletHistoryAdapter.loadMoreEnd()
                    }
                }
            }
        }
    }

    /**
     * A failed first-page load leaves the list as the tab left it, usually cleared. During load
     * more, the footer is switched to its failed state so the user can retry.
     */
    override fun failed(throwable: Throwable?) {
        handleError(throwable)
        if (isLoadMore) {
            walletHistoryAdapter.loadMoreFail()
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_my_purse)
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }

    private fun getData() {
        presenter.getAssets(GetAssetsRequest(), this)
    }

    override fun initWidget() {
        super.initWidget()
        // The adapter starts with no data, and its empty view is the error layout with a try-again
        // button.
        walletHistoryAdapter = WalletHistoryAdapter(R.layout.layout_wallet_history_item, null)
        val errorView = View.inflate(this, R.layout.layout_error_view, null)
        // Reloads page 1 with the current filter.
        errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
            page = 1
            getAccountList(page, type)
        }
        walletHistoryAdapter.emptyView = errorView
        walletHistoryAdapter.setOnItemClickListener { _, _, _ ->

        }
        // Bound to the history RecyclerView, this listener asks for the current page with the
        // current filter.
        walletHistoryAdapter.setOnLoadMoreListener({
            this.isLoadMore = true
            this.isRefresh = false
            getAccountList(page, type)
        }, findViewById(R.id.walletHistoryList))
        // Keeps the load-more footer from firing when the first rows do not fill the list.
        walletHistoryAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.walletHistoryList))
        findViewById<RecyclerView>(R.id.walletHistoryList).adapter = walletHistoryAdapter
        // Only the summary is requested here. The first history page comes from the ALL tab click
        // in setWidgetListener.
        getData()
    }

    private fun getAccountList(page: Int, type: String) {
        val getAccountRequest = GetAccountRequest()
        getAccountRequest.pageNumber = page
        // The page size is fixed at 10, so page 3 covers rows 21–30.
        getAccountRequest.pageSize = 10
        getAccountRequest.viewType = type
        presenter.getAccount(getAccountRequest, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        // Each tab shows its own indicator, sets type, returns to page 1 outside load-more mode,
        // clears the rows, then requests. Clearing first means the error view appears if the
        // request fails.
        findViewById<RelativeLayout>(R.id.allContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.allImg))
            type = "ALL"
            isLoadMore = false
            page = 1
            walletHistoryAdapter.setNewData(null)
            getAccountList(page, type)
        }
        findViewById<RelativeLayout>(R.id.incomeContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.incomeImg))
            type = "INCOME"
            isLoadMore = false
            page = 1
            walletHistoryAdapter.setNewData(null)
            getAccountList(page, type)
        }
        findViewById<RelativeLayout>(R.id.expenditureContainer).setOnClickListener {
            setImageViewVisible(findViewById(R.id.expenditureImg))
            isLoadMore = false
            walletHistoryAdapter.setNewData(null)
            page = 1
            type = "OUTLAY"
            getAccountList(page, type)
        }

        // The click loads the first ALL page. It needs walletHistoryAdapter, which initWidget
        // creates.
        findViewById<RelativeLayout>(R.id.allContainer).performClick()

        findViewById<TextView>(R.id.withdraw).setOnClickListener {
            // Withdrawal is refused when GlobalVariable's balance is zero or negative.
            if (GlobalVariable.getInstance().balance <= 0) {
                showCenterToast(getString(R.string.withdraw_error))
                return@setOnClickListener
            } else {
                WithdrawInputActivity.execute(this)
            }
        }

        // The spacer takes the real status bar height, because setStatusBar lets content draw
        // under a translucent status bar.
        val params = findViewById<View>(R.id.statusBarHeight).layoutParams
        params.height = BarUtils.getStatusBarHeight()
        findViewById<View>(R.id.statusBarHeight).layoutParams = params
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                if (null != state) {
                    when (state) {
                        // When collapsed, the compact toolbar slides in and the status bar
                        // switches to light mode. Every other state, including null, hides the
                        // toolbar and spacer and restores dark mode.
                        State.COLLAPSED -> {
                            // The animation has to start before the view is made VISIBLE, because
                            // startShowAnimation returns early for a view that is already visible.
                            startShowAnimation(findViewById(R.id.topToolbar))
                            findViewById<RelativeLayout>(R.id.topToolbar).visibility = View.VISIBLE
                            StatusBarUtil.setLightMode(this@MyPurseActivity)
                            findViewById<View>(R.id.statusBarHeight).visibility = View.VISIBLE
                        }
                        State.EXPANDED -> {
                            findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                                View.GONE
                            findViewById<View>(R.id.statusBarHeight).visibility =
                                View.GONE
                            StatusBarUtil.setDarkMode(this@MyPurseActivity)
                        }
                        else -> {
                            findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                                View.GONE
                            findViewById<View>(R.id.statusBarHeight).visibility =
                                View.GONE
                            StatusBarUtil.setDarkMode(this@MyPurseActivity)
                        }
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.topToolbar).visibility =
                        View.GONE
                    findViewById<View>(R.id.statusBarHeight).visibility =
                        View.GONE
                    StatusBarUtil.setDarkMode(this@MyPurseActivity)
                }
            }
        })
    }

    /**
     * Slides the view down from one of its own heights above (Y from -1.0 to 0.0 relative to
     * itself) over 300 ms. It leaves visibility to the caller. The early return keeps repeated
     * COLLAPSED callbacks from restarting the slide.
     */
    fun startShowAnimation(view: View) { //显示动画
        if (view.visibility == View.VISIBLE) {
            return
        }
        val mShowAction: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        mShowAction.duration = 300
        view.startAnimation(mShowAction)
    }

    /**
     * Leaves exactly one of the three tab indicators visible. INVISIBLE keeps the hidden ones'
     * layout space, so the tabs do not shift.
     */
    private fun setImageViewVisible(visibleView: ImageView) {
        findViewById<ImageView>(R.id.allImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.incomeImg).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.expenditureImg).visibility = View.INVISIBLE
        visibleView.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }



}
