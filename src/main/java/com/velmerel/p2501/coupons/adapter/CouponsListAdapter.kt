/*
 * Binds each coupon in a list to a card row, building an orange-highlighted category and zone
 * description and deciding whether the row's action button shows a coupon as claimable, usable or
 * unavailable. The `intentType` given at construction picks the rule: 0 and 3 check the claim
 * window and server status, 1 checks an excluded-ID list, the validity window and an order price,
 * and any other value checks only the validity window. `setOnCheckList` and `setPrice` feed the
 * state that mode 1 reads, so they must run before rows are bound. Each outcome is styled through
 * `notUse` or `available` and written back to `item.notUse`.
 */
package com.velmerel.p2501.coupons.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.utils.BigDecimalUtils
import com.velmerel.p2501.utils.ToolDateTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * `intentType` is fixed for the adapter's lifetime, so one instance applies a single availability
 * rule to every row.
 */
class CouponsListAdapter(private val intentType: Int, data: List<CouponsListBean.DataBean>?) :
    BaseQuickAdapter<CouponsListBean.DataBean, BaseViewHolder>(R.layout.item_coupons_layout, data) {
    /**
     * Both colors are parsed once here rather than on every bind; `color` is the muted text color
     * and `color1` the active one.
     */
    private val color = Color.parseColor("#AFAFAF")
    private val color1 = Color.parseColor("#1C2027")
    /**
     * IDs of coupons that mode 1 shows as unavailable; it starts empty, so no coupon is excluded
     * until `setOnCheckList` is called.
     */
    private var stringArrayExtra = arrayListOf<String>()
    /**
     * Order amount that mode 1 compares against each coupon's `conditions`; it stays 0.0 if
     * `setPrice` is never called.
     */
    private var price = 0.0
    override fun convert(helper: BaseViewHolder, item: CouponsListBean.DataBean) {
        // This stays null when `item.type` is not FIRST, SECOND or ALL, and that null is then
        // passed to `cateNameTextView`.
        var string: SpannableString? = null
        when (item.type) {
            "FIRST" -> {
                string = SpannableString(
                    mContext.getString(R.string.Can_be_used_as) +
                            "${item.cateName}" + mContext.getString(R.string.In_category) + when (item.zone) {
                        "ALL" -> mContext.getString(R.string.All_goods_deduction)
                        "AUCTION" -> mContext.getString(R.string.Lot_deduction)
                        else -> mContext.getString(R.string.Direct_purchase)
                    }
                )
                // Two span objects are needed because `setSpan` with an object already attached
                // moves it instead of adding a second range.
                val colorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))
                val orangeColorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))

                // The start index 3 assumes the `Can_be_used_as` prefix is exactly three
                // characters, so the span covers only the category name; a prefix of another
                // length shifts the highlight.
                string.setSpan(orangeColorSpan, 3, 3 + item.cateName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                // The tail highlight counts back from the end and skips the last two characters,
                // so it depends on the zone string lengths. For a 20-character text, AUCTION
                // colors indices 16–17, and every other zone colors 14–17.
                if (item.zone == "AUCTION") {
                    string.setSpan(colorSpan, string.length - 4, string.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                } else {
                    string.setSpan(colorSpan, string.length - 6, string.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            "SECOND" -> {
                // SECOND builds and highlights the text in the same way as FIRST, with the same
                // index assumptions.
                string = SpannableString(
                    mContext.getString(R.string.Can_be_used_as) +
                            "${item.cateName}" + mContext.getString(R.string.In_category) + when (item.zone) {
                        "ALL" -> mContext.getString(R.string.All_goods_deduction)
                        "AUCTION" -> mContext.getString(R.string.Lot_deduction)
                        else -> mContext.getString(R.string.Direct_purchase)
                    }
                )
                val colorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))
                val orangeColorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))

                string.setSpan(orangeColorSpan, 3, 3 + item.cateName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (item.zone == "AUCTION") {
                    string.setSpan(colorSpan, string.length - 4, string.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                } else {
                    string.setSpan(colorSpan, string.length - 6, string.length - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
            "ALL" -> {
                // ALL shows no category name; it pairs the all-categories string with a
                // zone-specific string.
                string =
                    SpannableString("${mContext.getString(R.string.allCategories)}${
                        when (item.zone) {
                            "ALL" -> mContext.getString(R.string.AllGoods)
                            "AUCTION" -> mContext.getString(R.string.LotDeduction)
                            else -> mContext.getString(R.string.Direct_Purchase)
                        }
                    }")
                val colorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))
                val orangeColorSpan = ForegroundColorSpan(Color.parseColor("#FFAC1C"))

                // Fixed indices 3 to 5 assume the `allCategories` text is at least five characters
                // long and that its highlighted word sits there.
                string.setSpan(colorSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                if (item.zone == "AUCTION") {
                    string.setSpan(
                        orangeColorSpan,
                        string.length - 4,
                        string.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                } else {
                    string.setSpan(
                        orangeColorSpan,
                        string.length - 6,
                        string.length - 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        // The click listener on the button is registered for every row, whatever its state; the
        // click handler can use `item.notUse`, written below, to tell usable rows apart.
        helper.setText(R.id.titleView, item.title).setText(R.id.discountTextView, "￥${item.discount}")
            .setText(
                R.id.conditionsTextView,
                mContext.getString(R.string.full) + "${item.conditions}" +
                        mContext.getString(R.string.Available)
            )
            .setText(R.id.cateNameTextView, string)
            .setText(
                R.id.endTimeTextView,
                mContext.getString(R.string.Valid_until) + "${item.endTime}"
            )
            .addOnClickListener(R.id.receiveTextView)
        when (intentType) {
            // Modes 0 and 3 test the claim window (`startGet`/`endGet`), not the usage window.
            0,3 -> {
                if (ToolDateTime.hourMinuteBetween(item.startGet, item.endGet)) {
                    // Inside the claim window, the server status picks the label; only VALID is
                    // styled as available.
                    when (item.status) {
                        "VALID" -> {
                            item.notUse = true
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.receive))
                            available(helper, item)
                        }
                        "INVALID" -> {
                            item.notUse = false
                            notUse(helper, item)
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.invalid))
                        }
                        "USED" -> {
                            item.notUse = false
                            notUse(helper, item)
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.Used))
                        }
                        "USING" -> {
                            item.notUse = false
                            notUse(helper, item)
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.locked))
                        }
                        "FULL" -> {
                            item.notUse = false
                            notUse(helper, item)
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.Received))
                        }
                    }
                } else {
                    // Outside the window, the result of `hourMinute(startTime, now)` picks the
                    // label: true shows "unavailable" and false shows "expired".
                    notUse(helper, item)
                    item.notUse = false
                    if (ToolDateTime.hourMinute(
                            item.startTime,
                            ToolDateTime.getNowDateFormat("yyyy-MM-dd HH:mm:ss")
                        )
                    ) {
                        helper.setText(R.id.receiveTextView, mContext.getString(R.string.unavailable))
                    } else {
                        helper.setText(R.id.receiveTextView, mContext.getString(R.string.expired))
                    }
                }
            }
            // The excluded-ID check runs first, so a listed coupon is shown as unavailable even if
            // its dates and price would qualify.
            1 -> {
                if (stringArrayExtra.contains(item.couponId)) {
                    notUse(helper, item)
                    item.notUse = false
                    helper.setText(R.id.receiveTextView, mContext.getString(R.string.unavailable))
                } else {
                    if (ToolDateTime.hourMinuteBetween(item.startTime,item.endTime)) {
                        // Within the validity window, the coupon is usable only when
                        // `BigDecimalUtils.compare(price, conditions)` returns true; with the
                        // default price of 0.0, that call decides against a nonzero threshold.
                        if (BigDecimalUtils.compare(price, item.conditions)) {
                            item.notUse = true
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.use_immediately))
                            available(helper, item)
                        } else {
                            item.notUse = false
                            notUse(helper, item)
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.unavailable))
                        }
                    } else {
                        notUse(helper, item)
                        item.notUse = false
                        if (ToolDateTime.hourMinute(
                                item.startTime,
                                ToolDateTime.getNowDateFormat("yyyy-MM-dd HH:mm:ss")
                            )) {
                            helper.setText(R.id.receiveTextView, mContext.getString(R.string.unavailable))
                        } else {
                            helper.setText(R.id.receiveTextView,  mContext.getString(R.string.expired))
                        }

                    }
                }
            }
            else -> {
                // Every other mode ignores status and price, so availability depends only on the
                // `startTime`/`endTime` window.
                if (ToolDateTime.hourMinuteBetween(item.startTime,item.endTime)) {
                    item.notUse = true
                    helper.setText(R.id.receiveTextView, mContext.getString(R.string.use_immediately))
                    available(helper, item)
                } else {
                    notUse(helper, item)
                    item.notUse = false
                    if (ToolDateTime.hourMinute(item.startTime, ToolDateTime.getNowDateFormat("yyyy-MM-dd HH:mm:ss"))) {
                        helper.setText(R.id.receiveTextView, mContext.getString(R.string.unavailable))
                    } else {
                        helper.setText(R.id.receiveTextView, mContext.getString(R.string.expired))
                    }
                }
            }
        }
    }

    /**
     * Applies the disabled style: a muted card background and the muted color on the title,
     * category and button texts.
     */
    private fun notUse(helper: BaseViewHolder, item: CouponsListBean.DataBean) {
        helper.setBackgroundRes(R.id.cardLayout, R.drawable.color_dddddd_5r)
            .setTextColor(R.id.titleView, color)
            .setTextColor(R.id.cateNameTextView, color)
            .setTextColor(R.id.receiveTextView, color)
    }

    /**
     * Applies the active style, mirroring `notUse` on the same three texts, with a distinct accent
     * color on the button text.
     */
    private fun available(helper: BaseViewHolder, item: CouponsListBean.DataBean) {
        helper.setBackgroundRes(R.id.cardLayout, R.drawable.color_ffad87_toff5851_5r)
            .setTextColor(R.id.titleView, color1)
            .setTextColor(R.id.cateNameTextView, color1)
            .setTextColor(R.id.receiveTextView, Color.parseColor("#FF493B"))
    }

    /**
     * Appends without clearing, so repeated calls add to the excluded IDs and keep duplicates.
     * Rows already on screen are not rebound, so call this before the data is shown or refresh the
     * adapter afterwards.
     */
    fun setOnCheckList(stringArrayExtra: ArrayList<String>) {
        this.stringArrayExtra.addAll(stringArrayExtra)
    }

    /**
     * Like `setOnCheckList`, this triggers no rebind, so bound rows keep the result computed with
     * the previous price.
     */
    fun setPrice(doubleExtra: Double) {
        price = doubleExtra
    }

}
