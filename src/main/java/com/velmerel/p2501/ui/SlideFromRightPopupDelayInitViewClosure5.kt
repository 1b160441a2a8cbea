/*
 * Clears every filter input, auction and non-auction alike, by setting all eleven EditTexts to
 * empty text. Since saving treats empty text as missing, a cleared form cannot be saved until some
 * field is filled.
 */
package com.velmerel.p2501.ui

import android.view.View
import android.widget.EditText

internal class SlideFromRightPopupDelayInitViewClosure5(
    private val keyword: EditText,
    private val leftPrice: EditText,
    private val buyoutPriceMax: EditText,
    private val buyoutPriceMin: EditText,
    private val rightPrice: EditText,
    private val auctionId: EditText,
    private val sellerId: EditText,
    private val leftRange: EditText,
    private val rightRange: EditText,
    private val otherKeyword: EditText,
    private val sellerName: EditText,
) : View.OnClickListener {
    /**
     * The view is not read, and the parameter is nullable, so this can be invoked directly without
     * a clicked view.
     */
    override fun onClick(view: View?) {
        keyword.setText("")
        leftPrice.setText("")
        buyoutPriceMax.setText("")
        buyoutPriceMin.setText("")
        rightPrice.setText("")
        auctionId.setText("")
        sellerId.setText("")
        leftRange.setText("")
        rightRange.setText("")
        otherKeyword.setText("")
        sellerName.setText("")
    }
}
