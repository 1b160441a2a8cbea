/*
 * A bottom-anchored popup where the user sets a bid amount for an auction item and either confirms
 * it or buys outright. delayInitView fills the views from an AuctionsDetailResponse.DataBean. It
 * wires plus and minus buttons that step the amount by markupRange, between a floor of current
 * price plus one step and a cap at the buyout price. Both action buttons report the chosen action
 * label, the mark text and an amount through the BidPopupViewOnclickListener given to the
 * constructor.
 */
package com.velmerel.p2501.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.BidPopupViewOnclickListener
import com.velmerel.p2501.service.vo.AuctionsDetailResponse
import com.blankj.utilcode.util.StringUtils

import razerdp.basepopup.BasePopupWindow

class BidNowPopup(context: Context, private val popupViewOnclickListener: BidPopupViewOnclickListener): BasePopupWindow(context),
    View.OnClickListener {
    init {
        // Bottom gravity pairs with the vertical slide animations below, which move from offset 1
        // to 0 on show and back on dismiss, each over 500 ms.
        popupGravity = Gravity.BOTTOM
        bindEvent()
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.bid_now_popup)
    }


    override fun onClick(v: View) {
        dismiss()
    }

    private fun bindEvent() {
    }

    @SuppressLint("SetTextI18n")
    fun delayInitView(auctionDetailData: AuctionsDetailResponse.DataBean, isPreBid: Boolean){
        // delayInit() comes first so the content view exists for the findViewById lookups that
        // follow.
        delayInit()
        val topCurrentPrice = findViewById<TextView>(R.id.topCurrentPrice)
        val showPrice = findViewById<EditText>(R.id.showPrice)
        val mark = findViewById<TextView>(R.id.mark)
        val immediateTransaction = findViewById<TextView>(R.id.immediateTransaction)
        val confirmBid = findViewById<TextView>(R.id.confirmBid)
        val subtractBg = findViewById<ImageView>(R.id.subtractBg)
        // Minus starts disabled because the field opens at initialPrice, the lowest amount the
        // minus button allows.
        subtractBg.isEnabled = false
        val fee = findViewById<TextView>(R.id.fee)
        val subtractContainer = findViewById<LinearLayout>(R.id.subtractContainer)
        val addContainer = findViewById<LinearLayout>(R.id.addContainer)

        topCurrentPrice.text = Helper.formatPrice(auctionDetailData.currentPrice)//当前
        fee.text = Helper.formatPrice(0)// 服务费
        immediateTransaction.text = context.getString(R.string.immediate_transaction, Helper.formatPrice(auctionDetailData.buyoutPrice))

        val markupRange = auctionDetailData.markupRange
        // If this is a pre-bid or there is no buyout price (zero or less), the
        // immediate-transaction button is hidden and confirm gets the other background variant.
        if (isPreBid || auctionDetailData.buyoutPrice<=0){
            immediateTransaction.visibility = View.GONE
            confirmBid.setBackgroundResource(R.drawable.confirm_bid_bg_20r)
        }else{
            immediateTransaction.visibility = View.VISIBLE
            confirmBid.setBackgroundResource(R.drawable.confirm_bid_bg_right_20r)

        }

        // Current price plus one step is the floor. For example, current 100 and markupRange 10
        // give 110.
        val initialPrice = auctionDetailData.currentPrice + markupRange

        // Running amount shared by the watcher and both step buttons. It is a local captured by
        // the listeners and is reset on each delayInitView call.
        var totalPrice = auctionDetailData.currentPrice + markupRange
        showPrice.setText(initialPrice.toString())
        //直接购买
        val buyoutPrice = auctionDetailData.buyoutPrice

        showPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps totalPrice in sync with typed input. When the field is empty, totalPrice keeps
            // its last value. The setText calls in the step handlers also pass through here with
            // the same number.
            override fun afterTextChanged(s: Editable?) {
                if (!StringUtils.isEmpty(showPrice.text.toString())){
                    totalPrice = showPrice.text.toString().toLong()
                }
            }
        })

        subtractContainer.isEnabled = false
        subtractContainer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Steps down and clamps at the floor, then disables minus at the floor. With floor
                // 110 and step 10, 125 becomes 115 and then 105, which is clamped to 110.
                var price = totalPrice - markupRange
                if (price <= initialPrice) {
                    subtractContainer.isEnabled = false
                    subtractBg.isEnabled = false
                    price = initialPrice
                }
                totalPrice = price
                showPrice.setText(totalPrice.toString())
                showPrice.setSelection(totalPrice.toString().length)
                // Plus is re-enabled only while the amount is below buyoutPrice.
                if (totalPrice<buyoutPrice){
                    addContainer.isEnabled = true
                }

            }
        })


        addContainer.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The cap applies only when the sum is positive and a buyout price exists. With
                // buyout 125, 120 plus 10 becomes 125. With a buyout of zero or less, there is no
                // upper limit.
                var price = totalPrice + markupRange
                if (price > 0) {
                    if (price >= buyoutPrice && buyoutPrice>0) {
                        price = buyoutPrice
                    }
                }
                totalPrice = price
                showPrice.setText(totalPrice.toString())
                showPrice.setSelection(totalPrice.toString().length)

                // Once the amount is above the floor, minus and its background are enabled again.
                if (totalPrice>initialPrice){
                    subtractContainer.isEnabled = true
                    subtractBg.isEnabled = true
                }
            }
        })

        immediateTransaction.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Buyout always sends buyoutPrice, ignoring the amount in the field.
                popupViewOnclickListener.onClick(context.getString(R.string.immediate_transaction), mark.text.toString(), auctionDetailData.buyoutPrice)
            }
        })
        confirmBid.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty field sends 0 as the amount. Otherwise the text is parsed as a Long.
                if (StringUtils.isEmpty(showPrice.text.toString())){
                    popupViewOnclickListener.onClick(context.getString(R.string.confirm_bid), mark.text.toString(), 0)
                }else{
                    popupViewOnclickListener.onClick(context.getString(R.string.confirm_bid), mark.text.toString(), showPrice.text.toString().toLong())
                }
            }
        })

    }
}
