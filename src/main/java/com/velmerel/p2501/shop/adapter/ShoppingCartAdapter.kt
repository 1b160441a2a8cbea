/*
 * Binds one cart entry to a row of the item_shop_list_layout list: it tints the minus and plus
 * buttons from the chosen quantity and the stock, and fills in the title, price, quantity and
 * stock text. It registers both buttons as child clicks, so the adapter's owner handles quantity
 * changes. It also sets the row's selected state from the entry and loads the first image.
 */
package com.velmerel.p2501.shop.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShoppingCartAdapter(datas: MutableList<MineAuctionResponse.DataBean>?) : BaseQuickAdapter<MineAuctionResponse.DataBean, BaseViewHolder>(R.layout.item_shop_list_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: MineAuctionResponse.DataBean) {
        val lessCom = helper.getView<ImageView>(R.id.lessCommodity)
        val addCom = helper.getView<ImageView>(R.id.addCommodity)
        // imageTintList exists only from API 21, so older devices keep the buttons' default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 已选为1时减少不可点
            if (item.wanted == 1) {
                lessCom.imageTintList = ColorStateList.valueOf(Color.parseColor("#DFDCDF"))
            } else {
                lessCom.imageTintList = ColorStateList.valueOf(Color.parseColor("#1C2027"))
            }
            // 已选等于库存时添加不可点
            if (item.amount <= item.wanted) {
                addCom.imageTintList = ColorStateList.valueOf(Color.parseColor("#DFDCDF"))
            } else {
                addCom.imageTintList = ColorStateList.valueOf(Color.parseColor("#1C2027"))
            }
        }
        helper.setText(R.id.itemTitle, item.title)
                .setText(R.id.unitPriceTextView, "￥" + item.price.toString())
                .setText(R.id.quantityTextView, item.wanted.toString())
                .setText(R.id.amountTextView, "当前库存" + item.amount.toString())
                .setGone(R.id.inventoryTextView, item.amount <= 0)
                .addOnClickListener(R.id.addCommodity)
                .addOnClickListener(R.id.lessCommodity)
        val selectedTextView = helper.getView<TextView>(R.id.selectedTextView)
        selectedTextView.isSelected = item.isCheck
        // Images is a ';'-separated list and only its first entry is shown, so "a.jpg;b.jpg" loads
        // END_POINT + "a.jpg"; a null value throws here.
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.shopItemIV), CommonConstant.END_POINT + item.images!!.split(";")[0])
    }
}
