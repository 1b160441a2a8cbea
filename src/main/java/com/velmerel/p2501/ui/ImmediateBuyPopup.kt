/*
 * Shows a bottom purchase sheet for one goods item, with price, stock, image and a quantity
 * stepper bounded by 1 and the stock amount. Callers must invoke delayInitView with the goods data
 * to fill the views and attach the handlers. Confirming reports the chosen quantity to the
 * listener, and the close icon dismisses the sheet. The quantity lives only in the goodsNumber
 * TextView's text, which both the stepper and the confirm handler parse.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.BidPopupViewOnclickListener
import com.velmerel.p2501.service.vo.GetOneGoodsResponse
import com.velmerel.p2501.utils.CommonUtils
import razerdp.basepopup.BasePopupWindow

class ImmediateBuyPopup(
    context: Context,
    private val popupViewOnclickListener: BidPopupViewOnclickListener
) : BasePopupWindow(context), View.OnClickListener {

    init {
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
        return createPopupById(R.layout.immediate_buy_popup)
    }

    /**
     * A null response leaves the price, stock and image views as laid out and keeps the stock cap
     * at 0, but all handlers are still attached.
     */
    fun delayInitView(oneGoodsResponse: GetOneGoodsResponse.DataBean?) {
        delayInit()

        val priceText = findViewById<TextView>(R.id.price_text)
        val stockNumberText = findViewById<TextView>(R.id.stock_number)
        val goodsNumber = findViewById<TextView>(R.id.goodsNumber)
        val confirmBuy = findViewById<TextView>(R.id.confirmBuy)
        val goodsImg = findViewById<ImageView>(R.id.goods_img)
        val closeView = findViewById<ImageView>(R.id.close_view)
        val subtractContainer = findViewById<LinearLayout>(R.id.subtractContainer)
        val addContainer = findViewById<LinearLayout>(R.id.addContainer)

        var stockNumberInt = 0L
        // The subtract row starts disabled, and addNumber re-enables it once the quantity moves
        // off 1.
        subtractContainer.isEnabled = false

        if (oneGoodsResponse != null) {
            priceText.text = oneGoodsResponse.price.toString()
            stockNumberText.text = context.getString(R.string.stock_number, oneGoodsResponse.amount.toString())
            Helper.loadCardImg(context, goodsImg, CommonUtils.splitImages(oneGoodsResponse.images), R.drawable.default_square_picture)
            stockNumberInt = oneGoodsResponse.amount
        }

        confirmBuy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The quantity text must hold a whole number, because toLong() throws otherwise.
                val number = goodsNumber.text.toString().toLong()
                popupViewOnclickListener.onClick(context.getString(R.string.confirm_buy), "", number)
            }

        })
        addContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // stockNumberInt is captured once here, so the cap stays fixed for the lifetime of
                // these handlers.
                addNumber(goodsNumber, stockNumberInt, 1, subtractContainer, addContainer)
            }
        })
        subtractContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addNumber(goodsNumber, stockNumberInt, -1, subtractContainer, addContainer)
            }
        })

        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    /**
     * Increments clamp to stockNumber and decrements stop at 1. For example, with stock 5, an add
     * turns 3 into 4 and leaves 5 at 5. A subtract turns 2 into 1, which then disables the
     * subtract row.
     */
    private fun addNumber(goodsNumber: TextView, stockNumber: Long, number: Int, subtractContainer: LinearLayout, addContainer: LinearLayout) {
        val content = goodsNumber.text.toString().toLong()
        var addResult: Long = content
        if (number > 0) {
            // Capped at the stock number
            if (content + 1 < stockNumber) {
                addResult = content + 1
            } else {
                addResult = stockNumber
            }
            goodsNumber.text = "$addResult"
        } else {
            if (content > 1) {
                addResult = content - 1
            }
            goodsNumber.text = "$addResult"
        }
        // Only a result of exactly 1 disables the subtract row.
        subtractContainer.isEnabled = addResult != 1L
    }

    /**
     * Dismisses the popup for any view that has this popup set as its click listener.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    private fun bindEvent() {
    }

}
