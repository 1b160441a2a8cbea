/*
 * Binds a seller's auction and order records into list rows, with one adapter-wide mode string,
 * type, deciding which of two row blocks is shown and which buttons it carries. convert first
 * wires the shared parts (the view button's click target, image, status text and auction badge),
 * then a when on type fills in either the auction block for in-progress, ended or not-started
 * items or the order block for dealt items. Delete and ship results go out through the
 * SendGoodPopupViewOnclickListener given at construction, while chat, logistics, evaluation and
 * detail screens are opened directly. Since holders are reused, each branch sets the visibility of
 * all three buttons it touches.
 */
package com.velmerel.p2501.mine.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionDetailActivity
import com.velmerel.p2501.auction.AuctionGoodsDetailActivity
import com.velmerel.p2501.auction.EvaluationActivity
import com.velmerel.p2501.auction.LogisticsInformationActivity
import com.velmerel.p2501.auction.OrderDetailActivity
import com.velmerel.p2501.listener.SendGoodPopupViewOnclickListener
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.ui.SendGoodsPopup
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.rong.imkit.RongIM

/**
 * BaseQuickAdapter calls convert once per bound item and supplies mContext; the click handlers
 * cast that context to Activity, so mContext must be an Activity or the cast fails when a row
 * button is tapped.
 */
class SellerAdapter : BaseQuickAdapter<MineAuctionResponse.DataBean, BaseViewHolder> {

    /**
     * Set once in the constructor, so it is initialized before any row click or popup callback can
     * reach it.
     */
    private lateinit var sendGoodsPopupListener: SendGoodPopupViewOnclickListener
    /**
     * Nullable and passed through unchecked, so each ship popup receives this list exactly as it
     * stands when showSendGoodView runs.
     */
    var companyList: ArrayList<CompaniesCompanyResponse.DataBean>? = null
    /**
     * Read on every convert; only IN_PROGRESS, END, DEAL and NOT_START select a branch, so with
     * this default a row gets just the shared setup and keeps whatever block and button visibility
     * the layout or an earlier binding left. Set it before binding and rebind after changing it.
     */
    var type =  "PLANT_GRASS"

    // Listener for the ship popup; only the confirm action is forwarded to the outer listener
    private val popViewListener = object : SendGoodPopupViewOnclickListener {
        // Does nothing here; the company choices reach the popup through companyList in
        // showSendGoodView instead.
        override fun getCompanies(orderId: String?) {
        }

        override fun onClick(
            name: String?, sendTypeText: String?, logisticsCompanyText: String?,
            logisticsNoText: String?, orderId: String?
        ) {
            sendGoodsPopupListener.onClick(
                name, sendTypeText, logisticsCompanyText, logisticsNoText, orderId
            )
        }

        // Also a no-op: END rows send their delete request straight to sendGoodsPopupListener
        // rather than through the popup.
        override fun deleteAuction(position: Int, auction: String?, type: String) {
        }
    }

    /**
     * The list type allows a null list and null entries, while convert itself is declared to take
     * a non-null item.
     */
    constructor(
        layoutResId: Int, data: List<MineAuctionResponse.DataBean?>?,
        sendGoodsPopupListener: SendGoodPopupViewOnclickListener
    ) : super(layoutResId, data) {
        this.sendGoodsPopupListener = sendGoodsPopupListener
    }


    /**
     * Builds a fresh popup on every call for the given order, so nothing from an earlier popup
     * carries over; the confirm result reaches the outer listener through popViewListener.
     */
    fun showSendGoodView(orderId: String) {
        val mSendGoodsPopup = SendGoodsPopup(
            mContext, popViewListener, orderId
        )
        // Companies are loaded into the popup before it is shown, so companyList has to be filled
        // beforehand for them to be offered.
        mSendGoodsPopup.delayInintView(companyList)
        mSendGoodsPopup.showPopupWindow()
    }


    /**
     * Runs for each row as it is bound, reused rows included, so every listener, text and
     * visibility set here replaces what a previous item left on the same views.
     */
    override fun convert(helper: BaseViewHolder, item: MineAuctionResponse.DataBean) {
        val enterView: TextView = helper.getView(R.id.offer)
        val contactSeller: TextView = helper.getView(R.id.contactSeller)
        val reduceRelease: TextView = helper.getView(R.id.releaseAgain)
        val orderStatusText: TextView = helper.getView(R.id.orderStatus)
        val sellerOrderView = helper.getView<View>(R.id.sellerOrderView)
        val auctionView = helper.getView<View>(R.id.auctionView)
        val iconImg: ImageView = helper.getView(R.id.itemImg)
        val isAuctionImg: ImageView = helper.getView(R.id.isAuctionImg)
        // Default target of the view button: with no orderId the item is opened as a listing, by
        // auctionId when itemType is AUCTION and by stockId otherwise; with an orderId the order
        // detail opens. NOT_START rows replace this listener further down.
        enterView.setOnClickListener(View.OnClickListener {
            if (item.orderId == null) {
                if (item.itemType == "AUCTION") {
                    AuctionDetailActivity.execute(mContext as Activity, item.auctionId)
                } else {
                    AuctionGoodsDetailActivity.execute(mContext as Activity, item.stockId)
                }
            } else {
                OrderDetailActivity.execute(mContext as Activity, item.orderId, false)
            }
        })
        // CommonUtils.splitImages turns the item's images field into the form loadCardImg takes,
        // with the default user icon drawable passed alongside.
        Helper.loadCardImg(mContext, iconImg, CommonUtils.splitImages(item.images),
            R.drawable.default_user_icon)
        orderStatusText.setText(CommonUtils.getOrderStatus(item.orderStatus))
        // The auction badge shows only in DEAL mode and only for AUCTION items; every other mode
        // or item type hides it, so a reused row never keeps a stale badge.
        if (type == "DEAL") {
            if (item.itemType == "AUCTION") {
                isAuctionImg.visibility = View.VISIBLE
            } else {
                isAuctionImg.visibility = View.GONE
            }
        } else {
            isAuctionImg.visibility = View.GONE
        }

        when (type) {
            "IN_PROGRESS" -> {//进行中
                sellerOrderView.visibility = View.GONE
                auctionView.visibility = View.VISIBLE
                val title = auctionView.findViewById<TextView>(R.id.title)
                val currentPrice = auctionView.findViewById<TextView>(R.id.currentPrice)
                val buyoutPrice = auctionView.findViewById<TextView>(R.id.buyoutPrice)
                val bidPriceTime = auctionView.findViewById<TextView>(R.id.bidPriceTime)
                val endTime = auctionView.findViewById<TextView>(R.id.endTimestamp)
                val countdownView = auctionView.findViewById<CountdownView>(R.id.countdownView)
                endTime.visibility = View.VISIBLE
                countdownView.visibility = View.VISIBLE

                // Counts down the milliseconds left until endTimestamp; an end 90000 ms after now
                // starts a 90-second countdown. endTimestamp must be non-null in this mode or the
                // !! throws, even for DIRECT items, which hide the countdown below.
                countdownView.start(
                    item.endTimestamp!! - System.currentTimeMillis()
                )
                val buyoutPriceContainer =
                    auctionView.findViewById<LinearLayout>(R.id.buyoutPriceContainer)
                // A buyout price of zero or less hides the whole container; for example 0 hides it
                // and 150 shows it. buyoutPrice must be non-null here.
                if ( item.buyoutPrice!!<= 0) {
                    buyoutPriceContainer.visibility = View.GONE
                } else {
                    buyoutPriceContainer.visibility = View.VISIBLE
                    buyoutPrice.text = item.buyoutPrice.toString()
                }
                title.text = item.title
                currentPrice.text = Helper.formatNormalPrice(item.currentPrice!!)
                // This formatted value replaces the raw text written just above, so a visible
                // container carries the formatted price.
                buyoutPrice.text = Helper.formatNormalPrice(item.buyoutPrice!!)
                bidPriceTime.text = mContext.getString(
                    R.string.bid_price_time,
                    item.biddingNumber.toString()
                )
                reduceRelease.visibility = View.GONE
                contactSeller.visibility = View.GONE
                enterView.visibility = View.VISIBLE
                enterView.text = mContext.getString(R.string.look)
                // For DIRECT items the bid count, end time and countdown become INVISIBLE, keeping
                // their space in the layout, and price is shown instead of currentPrice. Both
                // branches replace the formatted current price set above with a plain toString of
                // the number.
                if (item.itemType == "DIRECT") {
                    bidPriceTime.visibility = View.INVISIBLE
                    endTime.visibility = View.INVISIBLE
                    countdownView.visibility = View.INVISIBLE
                    currentPrice.text = item.price.toString()
                } else {
                    bidPriceTime.visibility = View.VISIBLE
                    endTime.visibility = View.VISIBLE
                    countdownView.visibility = View.VISIBLE
                    currentPrice.text = item.currentPrice.toString()
                }
            }
            "END" -> {//未成交
                sellerOrderView.visibility = View.GONE
                auctionView.visibility = View.VISIBLE

                val title = auctionView.findViewById<TextView>(R.id.title)
                val currentPrice = auctionView.findViewById<TextView>(R.id.currentPrice)
                val buyoutPrice = auctionView.findViewById<TextView>(R.id.buyoutPrice)
                val bidPriceTime = auctionView.findViewById<TextView>(R.id.bidPriceTime)
                val endTime = auctionView.findViewById<TextView>(R.id.endTimestamp)

                // Ended listings show no end time and no countdown is started in this mode.
                endTime.visibility = View.INVISIBLE
                title.text = item.title
                currentPrice.text = item.currentPrice.toString()

                val buyoutPriceContainer =
                    auctionView.findViewById<LinearLayout>(R.id.buyoutPriceContainer)
                // Same rule as in IN_PROGRESS: a buyout of zero or less hides the container, and
                // buyoutPrice must be non-null.
                if (item.buyoutPrice!! <= 0) {
                    buyoutPriceContainer.visibility = View.GONE
                } else {
                    buyoutPriceContainer.visibility = View.VISIBLE
                    buyoutPrice.text = Helper.formatNormalPrice(item.buyoutPrice!!)
                }
                bidPriceTime.text = mContext.getString(
                    R.string.bid_price_time,
                    item.biddingNumber.toString()
                )
                contactSeller.visibility = View.VISIBLE
                reduceRelease.visibility = View.GONE
                enterView.visibility = View.GONE
                contactSeller.text = mContext.getString(R.string.delete_record)

                // The delete request carries the position read at click time, not at bind time,
                // plus the auction id and the NOT_DEAL tag; removing the row is left to the
                // listener.
                contactSeller.setOnClickListener {
                    sendGoodsPopupListener.deleteAuction(helper.adapterPosition, item.auctionId, "NOT_DEAL")
                }
            }
            "DEAL" -> {//已成交
                // Dealt rows switch to the order block and start from a known button state before
                // the order status adds buttons.
                reduceRelease.visibility = View.GONE
                contactSeller.visibility = View.GONE
                enterView.visibility = View.VISIBLE
                enterView.text = mContext.getString(R.string.look)
                sellerOrderView.visibility = View.VISIBLE
                auctionView.visibility = View.GONE

                val title = sellerOrderView.findViewById<TextView>(R.id.title)
                val sellerName = sellerOrderView.findViewById<TextView>(R.id.sellerName)
                val currentPrice = sellerOrderView.findViewById<TextView>(R.id.currentPrice)
                title.text = item.title
                // The view with the sellerName id is filled with the buyer's name in these rows.
                sellerName.text = item.buyerName
                // dealPrice must be non-null for every DEAL row or the !! throws.
                currentPrice.text = Helper.formatNormalPrice(item.dealPrice!!)

                // Each order status picks its buttons: PENDING_PAYMENT gives view plus chat,
                // PENDING_RECEIPT gives logistics plus chat, PENDING_DELIVERY gives ship plus
                // chat, PENDING_EVALUATE gives evaluate plus chat, and any other status shows only
                // the view button.
                if (item.orderStatus == "PENDING_PAYMENT") {
                    enterView.visibility = View.VISIBLE
                    contactSeller.text = mContext.getString(R.string.contact_buyer)
                    // Refreshes the user detail through CommonUtils, then opens a private chat
                    // with the buyer's id and name; the same pair of calls is repeated in every
                    // status that offers chat.
                    contactSeller.setOnClickListener {
                        CommonUtils.refreshRongYunUserDetail()
                        RongIM.getInstance().startPrivateChat(mContext, item.buyerId, item.buyerName)
                    }
                    enterView.text = mContext.getText(R.string.look)
                    contactSeller.visibility = View.VISIBLE
                } else if (item.orderStatus == "PENDING_RECEIPT") {
                    // Here chat moves to the reduceRelease button so that contactSeller can open
                    // the logistics screen for this order.
                    enterView.visibility = View.GONE
                    reduceRelease.visibility = View.VISIBLE
                    reduceRelease.text = mContext.getString(R.string.contact_buyer)
                    contactSeller.text = mContext.getString(R.string.logistics_information)
                    contactSeller.visibility = View.VISIBLE
                    reduceRelease.visibility = View.VISIBLE
                    reduceRelease.text = mContext.getString(R.string.contact_buyer)
                    reduceRelease.setOnClickListener {
                        CommonUtils.refreshRongYunUserDetail()
                        RongIM.getInstance().startPrivateChat(mContext, item.buyerId, item.buyerName)
                    }
                    contactSeller.setOnClickListener { view: View? ->
                        LogisticsInformationActivity.execute(mContext as Activity, item.orderId)
                    }
                } else if (item.orderStatus == "PENDING_DELIVERY") {
                    enterView.visibility = View.VISIBLE
                    // Only the label changes to ship; the click still goes to the listener set at
                    // the top of convert.
                    enterView.setText(R.string.ship)
                    contactSeller.text = mContext.getString(R.string.contact_buyer)
                    contactSeller.visibility = View.VISIBLE
                    contactSeller.setOnClickListener {
                        CommonUtils.refreshRongYunUserDetail()
                        RongIM.getInstance().startPrivateChat(mContext, item.buyerId, item.buyerName)
                    }
                } else if (item.orderStatus == "PENDING_EVALUATE") {
                    contactSeller.visibility = View.VISIBLE
                    contactSeller.text = mContext.getString(R.string.evaluation)
                    reduceRelease.visibility = View.VISIBLE
                    reduceRelease.text = mContext.getString(R.string.contact_buyer)
                    reduceRelease.setOnClickListener {
                        CommonUtils.refreshRongYunUserDetail()
                        RongIM.getInstance().startPrivateChat(mContext, item.buyerId, item.buyerName)
                    }
                    contactSeller.setOnClickListener {
                        // Opens the evaluation screen for this order, with the flag and the number
                        // passed as literals.
                        EvaluationActivity.execute(mContext as Activity, true, item.orderId, 20)
                    }
                    enterView.visibility = View.GONE
                } else {
                    // Any status not listed above leaves only the view button; reduceRelease stays
                    // hidden from the start of this branch.
                    contactSeller.visibility = View.GONE
                    enterView.visibility = View.VISIBLE
                }
                orderStatusText.text = CommonUtils.getOrderStatus(item.orderStatus)
            }
            "NOT_START" -> {
                sellerOrderView.visibility = View.GONE
                auctionView.visibility = View.VISIBLE

                val title = auctionView.findViewById<TextView>(R.id.title)
                val currentPrice = auctionView.findViewById<TextView>(R.id.currentPrice)
                val buyoutPrice = auctionView.findViewById<TextView>(R.id.buyoutPrice)
                val bidPriceTime = auctionView.findViewById<TextView>(R.id.bidPriceTime)
                val endTime = auctionView.findViewById<TextView>(R.id.endTimestamp)
                val countdownView = auctionView.findViewById<CountdownView>(R.id.countdownView)
                val buyoutPriceContainer =
                    auctionView.findViewById<LinearLayout>(R.id.buyoutPriceContainer)

                // End time starts hidden and is then set again by item type below.
                endTime.visibility = View.GONE
                title.text = item.title
                if (item.buyoutPrice!! <= 0) {
                    buyoutPriceContainer.visibility = View.GONE
                } else {
                    buyoutPriceContainer.visibility = View.VISIBLE
                    buyoutPrice.text = Helper.formatNormalPrice(item.buyoutPrice!!)
                }
                bidPriceTime.text = mContext.getString(
                    R.string.bid_price_time,
                    item.biddingNumber.toString()
                )
                // Only non-DIRECT items get a running countdown in this mode; DIRECT items show
                // their fixed price with the timing views invisible.
                if (item.itemType == "DIRECT") {

                    bidPriceTime.visibility = View.INVISIBLE
                    endTime.visibility = View.INVISIBLE
                    countdownView.visibility = View.INVISIBLE
                    currentPrice.text = item.price.toString()
                } else {
                    bidPriceTime.visibility = View.VISIBLE
                    endTime.visibility = View.VISIBLE
                    countdownView.visibility = View.VISIBLE
                    // Same millisecond difference as in IN_PROGRESS; endTimestamp must be non-null
                    // for these items.
                    countdownView.start(
                        item.endTimestamp!! - System.currentTimeMillis()
                    )
                    currentPrice.text = item.currentPrice.toString()
                }

                enterView.visibility = View.GONE
                contactSeller.visibility = View.GONE
                reduceRelease.visibility = View.GONE
                enterView.visibility = View.VISIBLE
                enterView.text = mContext.getString(R.string.look)
                // Replaces the shared listener, so not-started rows always open the listing
                // detail, by auctionId for AUCTION items and by stockId otherwise, without
                // checking orderId.
                enterView.setOnClickListener {
                    if (item.itemType == "AUCTION") {
                        AuctionDetailActivity.execute(mContext as Activity, item.auctionId)
                    } else {
                        AuctionGoodsDetailActivity.execute(mContext as Activity, item.stockId)

                    }
                }
            }
        }
    }
}
