/*
 * Shows one auction's summary and its bid history, both loaded through AuctionPresenter for the
 * auctionId that execute passes in. initWidget fires two requests, and their results come back
 * through success, which tells them apart by response type, so either may arrive first. A
 * BiddingRecordResponse fills the bid list. A BiddingsResponse fills the image, title,
 * introduction, counters, and either the countdown or the end text. Responses whose code is not
 * 200 leave the screen as it is, and failures are passed to handleError.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iwgang.countdownview.CountdownView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.BidDetailAdapter
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.service.vo.BiddingsRecordRequest
import com.velmerel.p2501.service.vo.BiddingsRequest
import com.velmerel.p2501.service.vo.BiddingsResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils

class BidDetailsActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {

    override fun createBasePresenter(): AuctionPresenter<BaseView> = AuctionPresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(responseData: Any?) {
        // Each record response builds a new adapter, so a retry rebuilds the list from scratch.
        if (responseData is BiddingRecordResponse){
            if (200 == responseData.code) {
                val bidDetailAdapter = BidDetailAdapter(R.layout.layout_bid_detail_item, responseData.data)
                val errorView = View.inflate(this, R.layout.layout_error_view, null)
                // Retry reads auctionId from the intent again and reloads only the bid records,
                // not the auction summary.
                errorView.findViewById<TextView>(R.id.tryAgain).setOnClickListener {
                    val auctionId = intent.getStringExtra("auctionId")
                    getBiddingRecord(auctionId)
                }
                // The error view becomes the adapter's empty view, shown while the record list is
                // empty.
                bidDetailAdapter.setEmptyView(errorView)
                findViewById<RecyclerView>(R.id.bidList).adapter = bidDetailAdapter
            }
        }else if (responseData is BiddingsResponse){
            if (200 == responseData.code) {
                val dat = responseData.data
                if (dat != null) {
                    val icon = findViewById<ImageView>(R.id.biddingImg)
                    Helper.loadCardImg(this, icon, CommonUtils.splitImages(dat.images), R.drawable.default_user_icon)
                    val titleText = findViewById<TextView>(R.id.titleText)
                    titleText.text = dat.title
                    val content = findViewById<TextView>(R.id.content)
                    content.text = dat.introduce
                    // An empty status leaves the countdown and the end text as the layout defines
                    // them.
                    if (!StringUtils.isEmpty(dat.auctionStatus)) {
                        when (dat.auctionStatus) {
                            "RELEASE" -> {
                                // Remaining time in milliseconds: if endTimestamp is 90 000 ms
                                // ahead of the device clock, the countdown starts at 90 seconds.
                                val time = dat.endTimestamp - System.currentTimeMillis()
                                findViewById<CountdownView>(R.id.countdownView).start(time)
                                // When the countdown reaches zero, it hides itself and shows the
                                // same ended text as the END case.
                                findViewById<CountdownView>(R.id.countdownView)
                                    .setOnCountdownEndListener { cv ->
                                        findViewById<CountdownView>(R.id.countdownView).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.endTimestamp).text =
                                            getString(R.string.ended)
                                    }
                            }
                            "CANCEL" -> {
                                findViewById<CountdownView>(R.id.countdownView).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.endTimestamp).text =
                                    getString(R.string.auctionEnded_cancel)
                            }
                            "END" -> {
                                findViewById<CountdownView>(R.id.countdownView).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.endTimestamp).text =
                                    getString(R.string.ended)
                            }
                            else -> {
                                findViewById<CountdownView>(R.id.countdownView).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.endTimestamp).text =
                                    getString(R.string.ended)
                            }
                        }
                    }
                    val peopleNumber = findViewById<TextView>(R.id.peopleNumber)
                    // The counts are converted to strings before being inserted into the format
                    // resources.
                    peopleNumber.text = getString(R.string.people_number, dat.peopleNumber.toString())
                    val biddingNumber = findViewById<TextView>(R.id.biddingNumber)
                    biddingNumber.text = getString(R.string.bidding_number, dat.biddingNumber.toString())
                }
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_bid_details)
    }

    override fun initWidget() {
        super.initWidget()
        val auctionId = intent.getStringExtra("auctionId")
        getBiddingRecord(auctionId)
        getBiddings(auctionId)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Only the first page of ten records is requested.
     */
    private fun getBiddingRecord(auctionId: String?) {
        val request = BiddingsRecordRequest()
        request.auctionId = auctionId
        request.pageNumber = 1
        request.pageSize = 10
        presenter.biddingRecords(request, this)
    }

    private fun getBiddings(auctionId: String?) {
        val request = BiddingsRequest()
        request.auctionId = auctionId
        presenter.biddings(request, this)
    }

    companion object{
        /**
         * Both values are stored in the intent as extras; this activity reads auctionId.
         */
        fun execute(activity: Activity, auctionId: String?, status: String?){
            val intent = Intent(activity, BidDetailsActivity::class.java)
            intent.putExtra("auctionId", auctionId)
            intent.putExtra("STATUS", status)
            activity.startActivity(intent)
        }
    }
}
