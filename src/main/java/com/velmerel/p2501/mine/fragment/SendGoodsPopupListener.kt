/*
 * Forwards the seller popup's callbacks to the SellerFragment it was built with. Shipping submits
 * the delivery details. The company lookup and the delete action first store the order id or the
 * list position on the fragment, then call the fragment's request method.
 */
package com.velmerel.p2501.mine.fragment

import com.velmerel.p2501.R
import com.velmerel.p2501.listener.SendGoodPopupViewOnclickListener
import com.velmerel.p2501.mine.MineAuctionActivity

/** Ship and delete actions of the seller's list, carried out by [fragment]. */
class SendGoodsPopupListener(private val fragment: SellerFragment) : SendGoodPopupViewOnclickListener {
    override fun onClick(name: String?, sendTypeText: String?, logisticsCompanyText: String?, logisticsNoText: String?, orderId: String?) {
        // A name equal to the click_error string marks incomplete input, so a toast is shown
        // instead of a delivery request. Otherwise any null field is sent as an empty string.
        if (fragment.getString(R.string.click_error) == name) {
            (fragment.activity as MineAuctionActivity).showCenterToast(fragment.getString(R.string.please_input_information))
        } else {
            fragment.delivery(sendTypeText ?: "", logisticsCompanyText ?: "", logisticsNoText ?: "", orderId ?: "")
        }
    }

    override fun getCompanies(orderId: String?) {
        fragment.fragmentOrderId = orderId
        fragment.companies(orderId ?: "")
    }

    override fun deleteAuction(position: Int, auction: String?, type: String) {
        // The position is saved on the fragment before the delete request starts.
        fragment.notifyPosition = position
        fragment.deleteAuctionGoods(auction ?: "", type)
    }
}
