/*
 * Shows the carrier, waybill and tracking steps for one order. execute puts the order id in the
 * intent under ORDER_ID, and initWidget sends it in a CompaniesRequest through the
 * AuctionPresenter. The CompaniesResponse comes back in success, which shows either the tracking
 * list or the emptyLogistics placeholder. The list appears only when data.list has entries. The
 * placeholder appears for a null or empty list or for a code other than 200. The header fields are
 * filled whenever data is present, even when its tracking list is empty.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.LogisticsListAdapter
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.CompaniesResponse
import com.velmerel.p2501.utils.CommonUtils

class LogisticsInformationActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(),
    BaseView {

    companion object {
        /**
         * orderId may be null; it is stored as is and ends up in the request.
         */
        fun execute(activity: Activity, orderId: String?) {
            val intent = Intent(activity, LogisticsInformationActivity::class.java)
            intent.putExtra("ORDER_ID", orderId)
            activity.startActivity(intent)
        }
    }

    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any) {
        if (response is CompaniesResponse) {
            if (200 == response.code) {
                val data = response.data
                // Example: data present with an empty list shows the placeholder here, yet the
                // block below still fills phone, waybill, carrier, image and status from data.
                if (null == data || null == data.list || data.list.isEmpty()) {
                    findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.logisticsList).visibility = View.GONE
                } else {
                    val logisticsAdapter =
                        LogisticsListAdapter(R.layout.layout_logistics_item, data.list)
                    val logisticsListView = findViewById<RecyclerView>(R.id.logisticsList)
                    logisticsListView.adapter = logisticsAdapter

                    findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.logisticsList).visibility = View.VISIBLE
                }
                if (null != data) {
                    findViewById<TextView>(R.id.officialPhone).text = data.mobile //官方电话
                    findViewById<TextView>(R.id.waybillNumber).text = data.number //运单号码
                    findViewById<TextView>(R.id.carrierSource).text = data.company //承运来源
                    // data.images goes through CommonUtils.splitImages before loading, and
                    // default_user_icon is passed along as the image resource for
                    // Helper.loadCardImg.
                    Helper.loadCardImg(
                        this@LogisticsInformationActivity,
                        findViewById<ImageView>(R.id.logisticsImg),
                        CommonUtils.splitImages(data.images),
                        R.drawable.default_user_icon
                    )
                    // The raw state value becomes display text through
                    // CommonUtils.getLogisticsStatus.
                    findViewById<TextView>(R.id.logisticsStatus).text =
                        CommonUtils.getLogisticsStatus(data.state)//物流状态
                }
            } else {
                // Any code other than 200 shows the placeholder and leaves the header fields as
                // the layout defines them.
                findViewById<LinearLayout>(R.id.emptyLogistics).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.logisticsList).visibility = View.GONE
            }
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_logistics_information)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val iconBackView = findViewById<ImageView>(R.id.iconBack)
        iconBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        val companiesRequest = CompaniesRequest()
        // Reads back the id that execute stored; it is null if the activity was started without
        // that extra.
        companiesRequest.orderId = intent.getStringExtra("ORDER_ID")
        presenter.getCompanies(companiesRequest, this)
    }
}
