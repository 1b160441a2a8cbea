package com.velmerel.p2501.mine.adapter

import android.view.View
import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.CollectionManagementActivity
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Treasures on show in the cabinet with up, down, replace and remove. */
class CollectionManageAdapter(
    layoutResId: Int,
    data: MutableList<GetTreasureListResponse.DataBean>?,
    private val editCollectListener: CollectionManagementActivity.EditCollectListener
) : BaseQuickAdapter<GetTreasureListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetTreasureListResponse.DataBean) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImagesForCollect(item.images, 0, 2), R.drawable.default_square_picture)
        helper.setText(R.id.title, item.title)
        helper.getView<View>(R.id.upCollect).setOnClickListener { editCollectListener.upCollect(item, helper.adapterPosition) }
        helper.getView<View>(R.id.downCollect).setOnClickListener { editCollectListener.downCollect(item, helper.adapterPosition) }
        helper.getView<View>(R.id.replaceCollect).setOnClickListener { editCollectListener.replaceCollect(item, helper.adapterPosition) }
        helper.getView<View>(R.id.deleteCollect).setOnClickListener { editCollectListener.deleteCollect(item, helper.adapterPosition) }
    }
}
