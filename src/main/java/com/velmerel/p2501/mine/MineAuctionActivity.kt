/*
 * Shows a buyer tab and a seller tab as two fragments on one screen, and passes presenter results
 * on to the seller fragment. initWidget finds or creates the fragments, then setWidgetListener
 * wires up the tab headers and clicks the buyer tab. The isSeller flag, set by those clicks,
 * decides whether auction-list results, delete refreshes and activity results reach the seller
 * fragment. Delivery and company responses are forwarded either way. Both fragment fields must be
 * assigned before any tab click, because the click handlers and switchFragment read them.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.fragment.MyBuyerFragment
import com.velmerel.p2501.mine.fragment.SellerFragment
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.velmerel.p2501.service.vo.DeleteAuctionResponse
import com.velmerel.p2501.service.vo.DeliveryResponse
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.UrgeShipResponse

class MineAuctionActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    private lateinit var buyerFragment: MyBuyerFragment
    private lateinit var sellerFragment: SellerFragment
    /**
     * True only while the seller tab is selected.
     */
    private var isSeller: Boolean = false

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        // 刷新或加载更多状态下不显示加载动画
        if (sellerFragment.isLoadMore || sellerFragment.isRefresh) {
            return
        }
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        when (response) {
            is MineAuctionResponse -> {
                // A list is applied only when the code is 200, data is present and the seller tab
                // is active. For example, a 200 response that arrives after switching to the buyer
                // tab is dropped.
                if (200 == response.code && response.data != null && isSeller) {
                    sellerFragment.setAdapterData(response)
                }
            }
            is DeliveryResponse -> {
                sellerFragment.processDelivery()
            }
            is CompaniesCompanyResponse -> {
                sellerFragment.processCompanies()
            }

            is DeleteAuctionResponse -> {
                showCenterToast(response.msg)
                // The message is toasted for any code, but only a 200 on the seller tab refreshes
                // the seller adapter.
                if (200 == response.code && isSeller) {
                    sellerFragment.notifyAdapter()
                }
            }

            is UrgeShipResponse -> {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }


    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_mine_auction)
    }

    override fun initWidget() {
        super.initWidget()
        // 初始化买家
        buyerFragment = supportFragmentManager.findFragmentById(R.id.buyerFragment) as? MyBuyerFragment
            ?: MyBuyerFragment().also { supportFragmentManager.beginTransaction().add(R.id.buyerFragment, it).commit() }

        // 初始化卖家
        sellerFragment = supportFragmentManager.findFragmentById(R.id.sellerFragment) as SellerFragment
        // Shows the buyer fragment first and hides the seller one, so both fields must already be
        // set above.
        switchFragment(0)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.buyerContainer).setOnClickListener {
            isSeller = false
            it.isSelected = true
            findViewById<TextView>(R.id.sellerContainer).isSelected = false
            switchFragment(0)
        }

        findViewById<TextView>(R.id.sellerContainer).setOnClickListener {
            isSeller = true
            findViewById<TextView>(R.id.buyerContainer).isSelected = false
            it.isSelected = true
            switchFragment(1)
            // Runs after the switch, so the seller fragment does its own processing each time the
            // seller tab is chosen.
            sellerFragment.performClickProcess()
        }

        // Clicks the buyer tab in code so that the selection state, isSeller and the visible
        // fragment start out in agreement.
        findViewById<TextView>(R.id.buyerContainer).performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results reach the seller fragment only while the seller tab is active.
        if (isSeller) {
            sellerFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 切换显示
     */
    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (position == 0) {
            transaction.show(buyerFragment).hide(sellerFragment)
        } else {
            transaction.show(sellerFragment).hide(buyerFragment)
        }
        // Commits even if the activity state has already been saved, at the risk of this change
        // being lost on restore.
        transaction.commitAllowingStateLoss()
    }



    companion object {

        /**
         * Starts this screen from the given activity, with no extras.
         */
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, MineAuctionActivity::class.java))
        }
    }
}
