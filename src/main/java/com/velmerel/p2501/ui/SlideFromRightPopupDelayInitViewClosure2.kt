package com.velmerel.p2501.ui

import android.view.View
import android.widget.EditText

import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.velmerel.p2501.ui.SlideFromRightPopup.JsonEntity
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson

/**
 * Handles the save button. It checks the filter form, appends the current values as a new
 * SlideBtnEntity to a JSON list kept in MMKV, and shows the updated list in the history adapter.
 * The auction and non-auction branches mirror each other with different fields. Each branch stops
 * with a toast when the form lacks content, when a minimum exceeds its maximum, or when five
 * entries are already shown. Otherwise the stored JSON for the mode's key is parsed with Gson,
 * extended, serialized again and written back.
 */
internal class SlideFromRightPopupDelayInitViewClosure2(
    private val popup: SlideFromRightPopup,
    private val keyword: EditText,
    private val leftPrice: EditText,
    private val buyoutPriceMax: EditText,
    private val buyoutPriceMin: EditText,
    private val rightPrice: EditText,
    private val auctionId: EditText,
    private val sellerId: EditText,
    private val historySearchAdapter: HistorySearchAdapter,
    private val gson: Gson,
    private val otherKeyword: EditText,
    private val leftRange: EditText,
    private val rightRange: EditText,
    private val sellerName: EditText,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (popup.isAuction) {
            val keywordString: String = keyword.text.toString()
            val leftPriceString: String = leftPrice.text.toString()
            val buyoutPriceMaxString: String = buyoutPriceMax.text.toString()
            val buyoutPriceMinString: String = buyoutPriceMin.text.toString()
            val rightPriceString: String = rightPrice.text.toString()
            val auctionIdString: String = auctionId.text.toString()
            val sellerIdString: String = sellerId.text.toString()
            // Saving needs at least one of the seven auction fields to hold text; if all are
            // empty, only the save_tip toast appears.
            if (StringUtils.isEmpty(keywordString)
                && StringUtils.isEmpty(leftPriceString)
                && StringUtils.isEmpty(buyoutPriceMaxString)
                && StringUtils.isEmpty(buyoutPriceMinString)
                && StringUtils.isEmpty(rightPriceString)
                && StringUtils.isEmpty(auctionIdString)
                && StringUtils.isEmpty(
                    sellerIdString,
                )
            ) {
                popup.showToast(popup.context.getString(R.string.save_tip))
                return
            }

            // toLongOrNull gives null for blank or non-numeric text. The range checks below
            // therefore run only when both ends parse; for example, "abc" and "10" skip the check.
            val d1 = leftPriceString.toLongOrNull()
            val d4 = rightPriceString.toLongOrNull()
            val dBuyoutPriceMin = buyoutPriceMinString.toLongOrNull()
            val dBuyoutPriceMax = buyoutPriceMaxString.toLongOrNull()
            // 智能判断 可能购买人价格输入错误 进行提示
            if (d1 != null && d4 != null) {
                // A lower bound above the upper bound is rejected, for example left 200 and right
                // 100. Equal bounds pass.
                if (d4 < d1) {
                    popup.showToast(popup.context.getString(R.string.please_input_valide_price))
                    return
                }
            }
            // 智能判断 可能购买人价格输入错误 进行提示
            if (dBuyoutPriceMin != null && dBuyoutPriceMax != null) {
                if (dBuyoutPriceMax < dBuyoutPriceMin) {
                    popup.showToast(popup.context.getString(R.string.please_input_valide_price))
                    return
                }
            }

            // The cap counts the rows the adapter currently shows. With five rows, a sixth save is
            // refused and nothing is written.
            if (historySearchAdapter.data.size >= 5) {
                popup.showToast(popup.context.getString(R.string.max_save_record))
                return
            }

            val element: String? =
                if (popup.isAuction) MmkvDataUtil.instance
                    .getString("SAVE_SEARCH_DATA_AUCTION") else MmkvDataUtil.instance
                    .getString(
                        "SAVE_SEARCH_DATA_GOODS",
                    )
            var jsonEntityDB: JsonEntity? = null
            // A missing or empty stored string starts a fresh JsonEntity instead of parsing.
            if (!StringUtils.isEmpty(element)) {
                jsonEntityDB = gson.fromJson(element, JsonEntity::class.java)
            } else {
                jsonEntityDB = JsonEntity()
            }

            val slideBtnEntity = SlideBtnEntity()
            slideBtnEntity.auctionId = auctionIdString
            slideBtnEntity.keyword = keywordString
            // Blank or non-numeric prices are stored as null, and the row-click handler skips null
            // prices when it refills the form.
            slideBtnEntity.leftPrice = leftPriceString.toLongOrNull()
            slideBtnEntity.rightPrice = rightPriceString.toLongOrNull()
            slideBtnEntity.buyoutPriceMin = buyoutPriceMinString.toLongOrNull()
            slideBtnEntity.buyoutPriceMax = buyoutPriceMaxString.toLongOrNull()
            slideBtnEntity.sellerId = sellerIdString

            jsonEntityDB?.slideEntityList?.add(slideBtnEntity)
            // The whole entity is serialized again and replaces the previous value under the key,
            // so the stored list and the adapter list stay the same length.
            val jsonEntity = gson.toJson(jsonEntityDB)

            if (popup.isAuction) {
                MmkvDataUtil.instance.saveString("SAVE_SEARCH_DATA_AUCTION", jsonEntity)
            } else {
                MmkvDataUtil.instance.saveString("SAVE_SEARCH_DATA_GOODS", jsonEntity)
            }

            // After this the adapter holds the full stored list including the new entry, and its
            // size drives the five-entry check on the next save.
            historySearchAdapter.setNewData(jsonEntityDB?.slideEntityList)
        } else {
            val otherKeywordString: String = otherKeyword.text.toString()
            val leftRangeString: String = leftRange.text.toString()
            val rightRangeString: String = rightRange.text.toString()
            val sellerNameString: String = sellerName.text.toString()

            // The same parsing rule applies to the range ends here: blank or non-numeric text is
            // null and skips the comparison.
            val d1 = leftRangeString.toLongOrNull()
            val d4 = rightRangeString.toLongOrNull()
            // 智能判断 可能购买人价格输入错误 进行提示
            if (d1 != null && d4 != null) {
                if (d4 < d1) {
                    popup.showToast(popup.context.getString(R.string.please_input_valide_price))
                    return
                }
            }
            // In this branch the cap and the range check come before the content check. So an
            // empty form with five saved rows shows max_save_record, not save_tip.
            if (historySearchAdapter.data.size >= 5) {
                popup.showToast(popup.context.getString(R.string.max_save_record))
                return
            }
            // Only the two text fields count as content. Range values alone, such as 10 to 20 with
            // both text fields blank, still get the save_tip toast.
            if (StringUtils.isEmpty(otherKeywordString)
                && StringUtils.isEmpty(
                    sellerNameString,
                )
            ) {
                popup.showToast(popup.context.getString(R.string.save_tip))
                return
            }

            val element: String? =
                if (popup.isAuction) MmkvDataUtil.instance
                    .getString("SAVE_SEARCH_DATA_AUCTION") else MmkvDataUtil.instance
                    .getString(
                        "SAVE_SEARCH_DATA_GOODS",
                    )

            var jsonEntityDB: JsonEntity? = null
            if (!StringUtils.isEmpty(element)) {
                jsonEntityDB = gson.fromJson(element, JsonEntity::class.java)
            } else {
                jsonEntityDB = JsonEntity()
            }

            val slideBtnEntity = SlideBtnEntity()
            // The text fields are stored as typed, including empty strings, while the range ends
            // become Long or null.
            slideBtnEntity.otherKeyWords = otherKeywordString
            slideBtnEntity.leftRange = leftRangeString.toLongOrNull()
            slideBtnEntity.rightRange = rightRangeString.toLongOrNull()
            slideBtnEntity.sellerName = sellerNameString

            jsonEntityDB?.slideEntityList?.add(slideBtnEntity)
            val jsonEntity = gson.toJson(jsonEntityDB)

            if (popup.isAuction) {
                MmkvDataUtil.instance.saveString("SAVE_SEARCH_DATA_AUCTION", jsonEntity)
            } else {
                MmkvDataUtil.instance.saveString("SAVE_SEARCH_DATA_GOODS", jsonEntity)
            }

            historySearchAdapter.setNewData(jsonEntityDB?.slideEntityList)
        }
    }
}
