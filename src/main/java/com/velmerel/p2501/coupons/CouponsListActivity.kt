/*
 * Lists coupons in a mode chosen by the "intentType" extra: 0 is the coupon center, 1 picks a
 * coupon for an order, 3 receives coupons for a goods item, and any other value shows the user's
 * own coupons. initType sets the title and asks the presenter for the matching list, and success
 * fills the adapter when a CouponsListBean arrives. When a SettlementBean arrives, success shows
 * its message and reloads through initType. In mode 1 a usable coupon is posted on EventBus and
 * the screen closes, and leaving by back needs confirmation. The execute overloads build the
 * starting Intent with matching extras.
 */
package com.velmerel.p2501.coupons

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.coupons.adapter.CouponsListAdapter
import com.velmerel.p2501.coupons.presenter.CouponsListPresenter
import com.velmerel.p2501.coupons.view.ICouponsListView
import com.velmerel.p2501.dialog.MessageDialog
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.SettlementBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus

class CouponsListActivity : BasePresenterActivity<ICouponsListView, CouponsListPresenter>(), ICouponsListView, View.OnClickListener {
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_coupons_list)
    }

    /**
     * Assigned in initWidget; success writes to it, so it must exist before a list response is
     * handled.
     */
    private lateinit var listAdapter: CouponsListAdapter
    override fun initWidget() {
        super.initWidget()
        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(R.id.titleBar))
        initType()
        // The mode is passed to the adapter as well, so rows can render differently per mode.
        listAdapter = CouponsListAdapter(intent.getIntExtra("intentType", 0), null)
        // Mode 1 reads a price, which defaults to 0.0 when absent, and the "list" extra. The !!
        // throws NullPointerException if "list" is missing, so mode 1 must be started through an
        // execute overload that supplies a list.
        if (intent.getIntExtra("intentType", 0) == 1) {
            listAdapter.setPrice(intent.getDoubleExtra("price", 0.0))

            listAdapter.setOnCheckList(intent.getStringArrayListExtra("list")!!)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.setAdapter(listAdapter)
        listAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes every adapter item is a DataBean.
                val bean = listAdapter.data[position] as CouponsListBean.DataBean
                if (view.id == R.id.receiveTextView) {
                    // In modes 0 and 3 the button claims the coupon, sending its batchId in
                    // viewType; only coupons with isNotUse set are claimed.
                    if (intent.getIntExtra("intentType", 0) == 0 ||
                            intent.getIntExtra("intentType", 0) == 3) {
                        if (bean.isNotUse)  {
                            //领取优惠券
                                val request = GetUserMsgRequest()
                                request.viewType = (listAdapter.data[position] as CouponsListBean.DataBean).batchId
                            presenter.addCoupon(request, this@CouponsListActivity)
                            return
                        }
                    }
                    // In mode 1 the button picks the coupon, the same as tapping the row.
                    if (intent.getIntExtra("intentType", 0) == 1) {
                        //优惠券选择
                        if (bean.isNotUse) {
                            // The bean goes to whichever EventBus subscriber waits for it, and the
                            // screen closes right after.
                            EventBus.getDefault().post(bean)
                            finish()
                        }
                    }
                }
            }
        })
        // Row taps act only in mode 1; in other modes they do nothing.
        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = listAdapter.data[position] as CouponsListBean.DataBean
                if (intent.getIntExtra("intentType", 0) == 1) {
                    //优惠券选择
                    if (bean.isNotUse) {
                        EventBus.getDefault().post(bean)
                        finish()
                    }
                }
            }
        })
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val backImageView = findViewById<ImageView>(R.id.iconBack)
        backImageView.setOnClickListener(this)
    }

    override fun createBasePresenter(): CouponsListPresenter? {
        return CouponsListPresenter()
    }

    /**
     * Both progress callbacks are empty, so no loading indicator appears.
     */
    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }


    /**
     * A code of 200 replaces the adapter data, and an empty list also shows a toast; any other
     * code shows the server message instead.
     */
    override fun success(response: Any?) {
        if (response is CouponsListBean) {
            if (response.code == 200) {
                listAdapter.setNewData(response.data)
                if (response.data.isEmpty()) {
                    showCenterToast(getString(R.string.NoCoupons))
                }
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is SettlementBean) {
            // Shows the message and then reloads the current mode's list.
            showCenterToast(response.msg)
            initType()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iconBack -> {
                // In mode 1 a dialog asks before leaving; cancelling keeps the screen open, and
                // other modes finish at once.
                if (intent.getIntExtra("intentType", 0) == 1) {
                    MessageDialog.Builder(this)
                            .setMessage(getString(R.string.Whether_to_give_up_coupons))
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: Dialog?) {
                                    finish()
                                }

                                override fun onCancel(dialog: Dialog?) {
                                }
                            }).show()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Each branch sets the title and sends a fresh request. Mode 1 sends viewType "ITEM" with the
     * goods id to getCouponList; mode 3 sends only the goods id to getValidBatchList; mode 2 falls
     * into the else branch.
     */
    private fun initType() {
        when (intent.getIntExtra("intentType", 0)) {
            0 -> {
                val request = GetUserMsgRequest()
                presenter.getValidBatchList(request, this)
                val titleTextView = findViewById<TextView>(R.id.titleText)
                titleTextView.text = getString(R.string.Coupon_Center)
            }
            1 -> {
                val titleTextView = findViewById<TextView>(R.id.titleText)
                titleTextView.text = getString(R.string.Choose_Coupon)
                val request = GetUserMsgRequest()
                request.viewType = "ITEM"
                        request.content = intent.getStringExtra("goodsId")
                presenter.getCouponList(request, this)
            }

            3 -> {
                val titleTextView = findViewById<TextView>(R.id.titleText)
                titleTextView.text = getString(R.string.Receive_Coupons)
                val request = GetUserMsgRequest()
                request.content = intent.getStringExtra("goodsId")
                presenter.getValidBatchList(request, this)
            }

            else -> {
                val titleTextView = findViewById<TextView>(R.id.titleText)
                titleTextView.text = getString(R.string.my_discount_coupon)
                val request = GetUserMsgRequest()
                presenter.getCouponList(request, this)
            }
        }
    }

    companion object {
        /**
         * Every overload sets "intentType", and the longer ones add "goodsId", "list" and "price"
         * in that order, so mode 1 needs one of the last two.
         */
        fun execute(context: Activity, intentType: Int) {
            context.startActivity(Intent(context, CouponsListActivity::class.java).putExtra("intentType", intentType))
        }

        fun execute(context: Activity, intentType: Int, goodsId: String?) {
            context.startActivity(Intent(context, CouponsListActivity::class.java).putExtra("intentType", intentType).putExtra("goodsId", goodsId))
        }

        fun execute(context: Activity, intentType: Int, goodsId: String?, list: ArrayList<String>) {
            context.startActivity(Intent(context, CouponsListActivity::class.java).putExtra("intentType", intentType).putExtra("goodsId", goodsId).putStringArrayListExtra("list", list))
        }

        fun execute(context: Activity, intentType: Int, goodsId: String?, list: ArrayList<String>, price: Double?) {
            context.startActivity(Intent(context, CouponsListActivity::class.java).putExtra("intentType", intentType).putExtra("goodsId", goodsId).putStringArrayListExtra("list", list)
                    .putExtra("price", price))
        }
    }
}
