/*
 * When a saved search in the history list is tapped, the form is reset and then refilled from that
 * saved entry. popup.isAuction picks the field group to fill. In auction mode that is the keyword,
 * price and id fields. Otherwise it is the other-keyword, range and seller-name fields. A field is
 * written only when the entry holds a value for it, so anything the entry lacks stays as the reset
 * left it.
 */
package com.velmerel.p2501.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class SlideFromRightPopupDelayInitViewClosure(
    private val popup: SlideFromRightPopup,
    private val historySearchAdapter: HistorySearchAdapter,
    private val reset: TextView,
    private val keyword: EditText,
    private val leftPrice: EditText,
    private val buyoutPriceMin: EditText,
    private val buyoutPriceMax: EditText,
    private val rightPrice: EditText,
    private val auctionId: EditText,
    private val sellerId: EditText,
    private val otherKeyword: EditText,
    private val leftRange: EditText,
    private val rightRange: EditText,
    private val sellerName: EditText,
) : BaseQuickAdapter.OnItemClickListener {
    /**
     * The row is read from historySearchAdapter by position, not from the adapter argument, which
     * keeps the item typed as the saved entry class.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int,
    ) {
        val item = historySearchAdapter.getItem(position)
        // This fires the reset view's click listener before any field is filled, so the form
        // starts from its reset state rather than mixing in earlier input.
        reset.performClick()
        if (popup.isAuction) {
            // getItem can return null for a position outside the data, and then nothing is filled
            // after the reset.
            if (item != null) {
                if (!StringUtils.isEmpty(item.keyword)) {
                    keyword.setText(item.keyword)
                }
                if (item.leftPrice != null) {
                    // The template turns the stored number into its decimal text, for example 1500
                    // becomes "1500".
                    leftPrice.setText("${item.leftPrice}")
                }
                if (item.buyoutPriceMin != null) {
                    buyoutPriceMin.setText("${item.buyoutPriceMin}")
                }
                if (item.buyoutPriceMax != null) {
                    buyoutPriceMax.setText("${item.buyoutPriceMax}")
                }
                if (item.rightPrice != null) {
                    rightPrice.setText("${item.rightPrice}")
                }
                if (!StringUtils.isEmpty("${item.auctionId}")) {
                    auctionId.setText(item.auctionId)
                }
                if (!StringUtils.isEmpty("${item.sellerId}")) {
                    sellerId.setText(item.sellerId)
                }
            }
        } else {
            if (item != null) {
                if (!StringUtils.isEmpty(item.otherKeyWords)) {
                    otherKeyword.setText(item.otherKeyWords)
                }
                if (item.leftRange != null) {
                    leftRange.setText("${item.leftRange}")
                }
                if (item.rightRange != null) {
                    rightRange.setText("${item.rightRange}")
                }
                if (!StringUtils.isEmpty("${item.sellerName}")) {
                    sellerName.setText(item.sellerName)
                }
            }
        }
    }
}
