package com.velmerel.p2501.mine.adapter

import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Treasures on show in the collection box carousel, framed by the cabinet's card template. */
class NewCollectAdapter(layoutResId: Int, data: MutableList<GetTreasureListResponse.DataBean>?) :
    BaseQuickAdapter<GetTreasureListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    var cardType: String = ""

    override fun convert(helper: BaseViewHolder, item: GetTreasureListResponse.DataBean) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImagesForCollect(item.images, 0, 1), R.drawable.default_square_picture)
        helper.setText(R.id.title, item.title)
            .setBackgroundRes(R.id.cardContainer, when (cardType) {
                "RETRO" -> R.drawable.mine_card_retro
                "SIMPLE" -> R.drawable.mine_card_simple
                else -> R.drawable.mine_card_classic
            })
    }
}
