package com.velmerel.p2501.mine.adapter

import android.view.View
import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Drafts (posts, treasures or auctions) with "edit" and "delete". */
class CollectAdapter(
    layoutResId: Int,
    data: MutableList<GetPostListResponse.DataBean>?,
    private val deleteDraftListener: MyDraftActivity.DeleteDraftListener
) : BaseQuickAdapter<GetPostListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetPostListResponse.DataBean) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.itemImg), CommonUtils.splitImages(item.images), R.drawable.default_square_picture)
        helper.setText(R.id.title, item.title)
            .setText(R.id.description, item.text)
            .setText(R.id.time, item.startTime)
        helper.getView<View>(R.id.edit).setOnClickListener {
            deleteDraftListener.onEditDraftListener(item, helper.adapterPosition)
        }
        helper.getView<View>(R.id.delete).setOnClickListener {
            deleteDraftListener.onDeleteDraftListener(item, helper.adapterPosition)
        }
    }
}
