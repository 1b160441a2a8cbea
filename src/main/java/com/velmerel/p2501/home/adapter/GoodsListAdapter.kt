/*
 * Binds each goods record to a list row, showing its title, introduction, purchase count and a
 * want-to-buy toggle whose selected state and text follow plantGrass. Toggle taps go to the
 * listener given at construction, along with the row's position. Image taps open ViewPagerActivity
 * on the split image list. The adapter never changes plantGrass itself, so the row only changes
 * when the data is bound again.
 */
package com.velmerel.p2501.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.ImageLoader
import com.velmerel.p2501.util.UrlUtils
import com.velmerel.p2501.home.fragment.AuctionFragment
import com.velmerel.p2501.service.vo.GetGoodsResponse
import com.velmerel.p2501.service.vo.GetGoodsResponse.DataBean
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商品列表的 adapter
 */
class GoodsListAdapter(
    layoutResId: Int, data: MutableList<GetGoodsResponse.DataBean>?,
    plantGrassOrCancelListener: AuctionFragment.PlantGrassOrCancelListener
)  : BaseQuickAdapter<GetGoodsResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Held for the whole adapter's life and shared by every row's click handler.
     */
    private val plantGrassOrCancelListener: AuctionFragment.PlantGrassOrCancelListener =
        plantGrassOrCancelListener

    override fun convert(helper: BaseViewHolder, goods: DataBean) {
        val titleTextView = helper.getView<TextView>(R.id.titleText)
        val introduceTextView = helper.getView<TextView>(R.id.content)
        val amountTextView = helper.getView<TextView>(R.id.buyer)
        val imageView = helper.getView<ImageView>(R.id.imageViewContainer)
        val plantingGrassImg = helper.getView<ImageView>(R.id.plantingGrassImg)
        val plantingGrassText = helper.getView<TextView>(R.id.plantingGrassText)
        val plantingContainer = helper.getView<LinearLayout>(R.id.plantingContainer)
        titleTextView.setText(goods.title)
        introduceTextView.text = goods.introduce
        // The amount is turned into a string before it is formatted into the buyed text.
        amountTextView.text = mContext.getString(R.string.buyed, goods.amount.toString())
        // The image and text both get the same selected flag, so their selector states stay in
        // step.
        plantingGrassImg.isSelected = goods.plantGrass
        plantingGrassText.isSelected = goods.plantGrass
        if (goods.plantGrass) {
            plantingGrassText.text = mContext.getText(R.string.plant_grassed)
        } else {
            plantingGrassText.text = mContext.getText(R.string.want_to_buy)
        }
        plantingContainer.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row is bound, so it
            // follows later inserts or removals.
            plantGrassOrCancelListener.onPlantGrassOrCancelListener(goods, helper.adapterPosition)
        }

        imageView.setOnClickListener {
            if (!StringUtils.isEmpty(goods.images)) {
                // Split keeps empty pieces, so "a;b;" gives three entries, the last of them empty.
                val images = goods.images!!.split(";")
                val urlList: ArrayList<String> = ArrayList()
                urlList.addAll(images)
                if (urlList.isNotEmpty()) {
                    // The adapter's context must be an Activity here, or the cast throws.
                    ViewPagerActivity.execute(mContext as Activity, urlList, 0)
                }
            }
        }
        // Receives the whole images string rather than one split entry.
        ImageLoader.load(mContext, imageView!!, UrlUtils.getImageUrl(goods.images), R.drawable.default_user_icon)
    }

}
