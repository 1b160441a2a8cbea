/*
 * A centered popup that announces one bid from a DanmuEntity. The bid's price string is drawn as a
 * row of digit images, and a text line names the user and the price. delayInitView fills the views
 * and schedules the popup to dismiss itself 2000 ms later, so the popup closes on its own after
 * each fill.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.rongcloud.chatroomdemo.ui.danmu.DanmuEntity

import com.velmerel.p2501.R

import razerdp.basepopup.BasePopupWindow

open class BidRecordPopup(context: Context): BasePopupWindow(context) {

    init {
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.bid_record_popup)
    }
    fun delayInitView(danmuEntity: DanmuEntity){
        delayInit()
        val priceContainer = findViewById<LinearLayout>(R.id.priceContainer)
        val text = findViewById<TextView>(R.id.text)
        val userName = danmuEntity.userName
        val price = danmuEntity.price

        // The row is cleared so digits from an earlier call don't stay on screen.
        priceContainer.removeAllViews()

        // Each character maps to a digit drawable. Characters other than 0–9 are dropped, so
        // "1,250" shows four images: 1, 2, 5, 0.
        val charArray = price.toCharArray()
        val arrangeList = ArrayList<Int>()

        // Auto-dismiss is posted on the container's handler two seconds after setup, whatever the
        // price holds.
        priceContainer.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }
        },2000)


        if (!charArray.isEmpty()) {
            for (c in charArray) {
                when (c.toString()) {
                    "0" -> arrangeList.add(R.drawable.number_0)
                    "1" -> arrangeList.add(R.drawable.number_1)
                    "2" -> arrangeList.add(R.drawable.number_2)
                    "3" -> arrangeList.add(R.drawable.number_3)
                    "4" -> arrangeList.add(R.drawable.number_4)
                    "5" -> arrangeList.add(R.drawable.number_5)
                    "6" -> arrangeList.add(R.drawable.number_6)
                    "7" -> arrangeList.add(R.drawable.number_7)
                    "8" -> arrangeList.add(R.drawable.number_8)
                    "9" -> arrangeList.add(R.drawable.number_9)
                }
            }
            priceContainer.removeAllViews()
            // Each image is added in string order, so digits read left to right.
            for (int in arrangeList) {
                val imageView = ImageView(context)
                imageView.setImageResource(int)
                priceContainer.addView(imageView)
            }
        }

        // The text line uses the raw price string, not the filtered digits.
        text.text = context.getString(R.string.live_bid_price, userName,price)
    }
}
