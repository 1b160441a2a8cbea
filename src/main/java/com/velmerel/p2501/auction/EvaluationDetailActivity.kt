/*
 * Shows one seller's rating summary and a paged list of that seller's evaluations, filtered by a
 * tab. The seller arrives as an Intent extra set by execute. initWidget fills the header and
 * builds the adapter, and setWidgetListener wires the five tabs and pull-to-refresh. Every request
 * goes through the presenter, which calls back success or failed. The shared fields page, type,
 * isLoadMore and isRefresh decide whether a result replaces the list or is appended to it.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.EvaluationAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.EvaluationRequest
import com.velmerel.p2501.service.vo.EvaluationResponse
import com.velmerel.p2501.service.vo.SellersResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_evaluation_detail.*

class EvaluationDetailActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {

    private lateinit var evaluationAdapter: EvaluationAdapter
    // True from a load-more request until the next tab switch or pull-to-refresh; success reads it
    // to choose appending over replacing.
    private var isLoadMore: Boolean = false
    // Set by pull-to-refresh and cleared only by a load-more request; while set, showProgressView
    // skips the full-screen progress.
    private var isRefresh: Boolean = false
    private var sellerId: String? = null
    private var type: String? = null
    // Next page number to request, starting at 1; success advances it only when a non-empty page
    // arrives.
    private var page: Int = 1

    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    // Shows full-screen progress only for tab and first loads, since load-more and pull-to-refresh
    // already show their own spinners.
    override fun showProgressView() {
        if (!isLoadMore && !isRefresh) {
            showProgress()
        }
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        // Stops the refresh spinner for every response, including non-evaluation responses and
        // non-200 codes.
        swipeLayout.isRefreshing = false
        if (response is EvaluationResponse) {
            // Only code 200 changes the list; any other code leaves the list and page as they
            // were.
            if (200 == response.code) {
                val data = response.data

                if (isLoadMore) {
                    if (null != data && data.isNotEmpty()) {
                        evaluationAdapter.addData(data)
                        page++
                        evaluationAdapter.loadMoreComplete()
                    } else {
                        // An empty page means the end only if the list already holds count items.
                        // For example, with count 25 and 20 items shown, an empty page marks a
                        // failure so the user can retry.
                        if (evaluationAdapter.data.size >= response.count) {
                            evaluationAdapter.loadMoreEnd()
                        } else {
                            evaluationAdapter.loadMoreFail()
                        }
                    }
                } else {
                    // A first page or a refresh replaces the list, and page moves from 1 to 2.
                    if (null != data && data.isNotEmpty()) {
                        page++
                        evaluationAdapter.setNewData(data)
                    } else {
                        evaluationAdapter.setNewData(null)
                    }
                }

                // With count 10 and a first page of 10 items, 10 >= 10 ends load-more, so no
                // further page is requested.
                if (evaluationAdapter.data.size >= response.count) {
                    evaluationAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        // Only a load-more request gets the adapter's fail marker; every failure still goes to
        // handleError.
        if (isLoadMore) evaluationAdapter.loadMoreFail()
        swipeLayout.isRefreshing = false
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_evaluation_detail)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        iconBack.setOnClickListener {
            finish()
        }

        // Each tab marks itself and stores type for later refresh and load-more calls. It then
        // clears the list and resets page to 1 before it requests.
        allContainer.setOnClickListener {
            setImageViewVisible(allImg, allText)
            type = "ALL"
            resetEvaluationList()
            getEvaluationList(sellerId, page, "ALL")
        }

        pictureContainer.setOnClickListener {
            setImageViewVisible(pictureImg, pictureText)
            type = "PICTURE"
            resetEvaluationList()
            getEvaluationList(sellerId, page, "PICTURE")
        }

        praiseContainer.setOnClickListener {
            setImageViewVisible(praiseImg, praiseText)
            type = "PRAISE"
            resetEvaluationList()
            getEvaluationList(sellerId, page, "PRAISE")
        }

        averageContainer.setOnClickListener {
            setImageViewVisible(averageImg, averageText)
            type = "AVERAGE"
            resetEvaluationList()
            getEvaluationList(sellerId, page, "AVERAGE")
        }

        badReviewContainer.setOnClickListener {
            setImageViewVisible(badReviewImg, badReviewText)
            type = "NEGATIVE"
            resetEvaluationList()
            getEvaluationList(sellerId, page, "NEGATIVE")
        }

        // Selects the ALL tab, which issues the first request. This needs evaluationAdapter and
        // sellerId, so initWidget must have run before this point.
        allContainer.performClick()
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_ffac1c))

        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isLoadMore = false
                isRefresh = true
                // Pull-to-refresh restarts at page 1 with the current tab; because isLoadMore is
                // false, success replaces the list.
                page = 1
                getEvaluationList(sellerId, page, type)
            }
        })
    }

    override fun initWidget() {
        super.initWidget()

        initWidgetData()
        initEvaluationAdapter()
    }

    private fun initWidgetData() {
        // The cast throws if the extra is missing or of another type; execute stores it under this
        // same key.
        val data: SellersResponse.DataBean = intent.getSerializableExtra("SellersResponse") as SellersResponse.DataBean
        userName.text = data.username
        userCommentNumber.text = getString(R.string.comment_number_bottom, data.totalNumber.toString())
        praiseRate.text = getString(R.string.praiserate, data.praiseRate.toString())

        Helper.loadCardImg(this, userImg, CommonUtils.getImageViewAddress(data.avatarPath, 1), R.drawable.default_user_icon)

        userContainer.setOnClickListener {
            OtherUserMineActivity.execute(this, data.sellerId)
        }

        praiseNumber1.text = data.praiseNumber1.toString()
        praiseNumber2.text = data.praiseNumber2.toString()
        praiseNumber3.text = data.praiseNumber3.toString()

        averageNumber1.text = data.averageNumber1.toString()
        averageNumber2.text = data.averageNumber2.toString()
        averageNumber3.text = data.averageNumber3.toString()

        negativeNumber1.text = data.negativeNumber1.toString()
        negativeNumber2.text = data.negativeNumber2.toString()
        negativeNumber3.text = data.negativeNumber3.toString()

        // This sellerId is the one used by every evaluation request.
        sellerId = data.sellerId
    }

    private fun initEvaluationAdapter() {
        evaluationAdapter = EvaluationAdapter(R.layout.layout_evaluation_detail_item, null)

        val newView = View.inflate(this, R.layout.layout_error_view, null)
        val tryAgain = newView.findViewById<TextView>(R.id.tryAgain)
        // Retry from the empty view restarts at page 1 with the current tab but does not reset
        // isLoadMore.
        tryAgain.setOnClickListener {
            page = 1
            getEvaluationList(sellerId, page, type)
        }
        evaluationAdapter.setEmptyView(newView)

        evaluationList.setHasFixedSize(true)
        evaluationList.isNestedScrollingEnabled = false
        // Requests the current page value, which success has already advanced past the last
        // non-empty page.
        evaluationAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                isLoadMore = true
                isRefresh = false

                getEvaluationList(sellerId, page, type)
            }
        }, evaluationList)
        evaluationAdapter.disableLoadMoreIfNotFullPage(evaluationList)
        evaluationList.adapter = evaluationAdapter
    }

    private fun getEvaluationList(sellerId: String?, pages: Int, evalType: String?) {
        val request = EvaluationRequest()
        request.evalType = evalType
        request.pageNumber = pages
        // Page size is fixed at 10, so a count of 25 takes pages 1 to 3.
        request.pageSize = 10
        request.sellerId = sellerId

        presenter.getEvaluationList(request, this)
    }

    private fun resetEvaluationList() {
        // Passing null empties the list, so the empty view shows until the new tab's data arrives.
        evaluationAdapter.setNewData(null)
        this.isLoadMore = false
        this.page = 1
    }

    // Clears the marker image and bold text on all five tabs, then sets them on the chosen pair,
    // so exactly one tab looks selected.
    private fun setImageViewVisible(visibleView: ImageView, view: TextView) {
        allImg.visibility = View.INVISIBLE
        pictureImg.visibility = View.INVISIBLE
        praiseImg.visibility = View.INVISIBLE
        averageImg.visibility = View.INVISIBLE
        badReviewImg.visibility = View.INVISIBLE

        visibleView.visibility = View.VISIBLE

        allText.paint.isFakeBoldText = false
        pictureText.paint.isFakeBoldText = false
        praiseText.paint.isFakeBoldText = false
        averageText.paint.isFakeBoldText = false
        badReviewText.paint.isFakeBoldText = false
        view.paint.isFakeBoldText = true

        // Invalidates each label because changing the paint flag alone does not redraw the text.
        allText.invalidate()
        pictureText.invalidate()
        praiseText.invalidate()
        averageText.invalidate()
        badReviewText.invalidate()
        view.invalidate()
    }

    companion object {

        /**
         * Starts the screen with the seller data under the key that initWidgetData reads back.
         */
        fun execute(activity: Activity, data: SellersResponse.DataBean, auctionId: String?) {
            val intent = Intent(activity, EvaluationDetailActivity::class.java)
            intent.putExtra("SellersResponse", data)
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }
}
