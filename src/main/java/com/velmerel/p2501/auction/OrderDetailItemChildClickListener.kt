/*
 * Handles taps inside an order-detail goods row and reads the row from the activity's own adapter
 * by position. The contact area opens a freight dialog for a pending-payment row marked isCheck,
 * and a private chat otherwise. The coupon text opens the coupon list for rows whose goodType is
 * "YES".
 */
package com.velmerel.p2501.auction

import android.view.View
import com.velmerel.p2501.R
import com.velmerel.p2501.coupons.CouponsListActivity
import com.velmerel.p2501.dialog.InputDialog
import com.velmerel.p2501.dialog.UpdateFreightDialog
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import io.rong.imkit.RongIM

/** Order goods row: contact the other side, change the freight (seller, unpaid order) or pick a coupon (buyer). */
class OrderDetailItemChildClickListener(val activity: OrderDetailActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = activity.orderDetailGoodsListAdapter.data[position]
        if (view?.id == R.id.contactContainer) {
            if (item.isCheck && item.orderStatus == "PENDING_PAYMENT") {
                UpdateFreightDialog(activity, item).setOnCheckListener(InputDialog.OnListener { _, content ->
                    val request = DeleteOrderRequest()
                    request.orderId = item.orderId
                    request.freight = content.toDouble()
                    activity.presenter.changeFreight(request, activity)
                }).show()
            } else {
                CommonUtils.refreshRongYunUserDetail()
                // isCheck picks the other party: when it is set the chat goes to the buyer,
                // otherwise to the seller.
                if (item.isCheck) {
                    RongIM.getInstance().startPrivateChat(activity, item.buyerId, item.buyerName)
                } else {
                    RongIM.getInstance().startPrivateChat(activity, item.sellerId, item.sellerName)
                }
            }
        } else if (view?.id == R.id.couponsTextView && item.goodType == "YES") {
            // The tapped row is stored in checkIndex before the coupon list opens.
            activity.checkIndex = position
            val couponIds = ArrayList<String>()
            // Example: rows with coupon ids c1, null and c2 give [c1, c2], and the tapped row's
            // own coupon is included.
            activity.orderDetailGoodsListAdapter.data.forEach { if (it.couponId != null) couponIds.add(it.couponId) }
            CouponsListActivity.execute(activity, 1, item.stockId, couponIds, item.price)
        }
    }
}
