package com.velmerel.p2501.mine.adapter

import android.widget.ImageView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.TemplateEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Cabinet backgrounds and templates: picture, name and a mark on the selected one. */
class BackgroundAdapter(layoutResId: Int, data: MutableList<TemplateEntity>?) :
    BaseQuickAdapter<TemplateEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TemplateEntity) {
        Helper.loadCardImg(mContext, helper.getView<ImageView>(R.id.templateImg), item.templateUrl, R.drawable.default_banner)
        helper.setText(R.id.templateName, item.templateName)
            .setVisible(R.id.selectedImg, item.templateSelected)
    }
}
