package com.velmerel.p2501.mine.adapter

import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Treasures not on show, one of them marked as the choice to add or swap into the cabinet. */
class AddCollectAdapter(layoutResId: Int, data: MutableList<GetTreasureListResponse.DataBean>?) :
    BaseQuickAdapter<GetTreasureListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetTreasureListResponse.DataBean) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImagesForCollect(item.images, 0, 2), R.drawable.default_square_picture)
        helper.setText(R.id.title, item.title)
            .setVisible(R.id.selectedImg, item.modelSelected)
    }
}
