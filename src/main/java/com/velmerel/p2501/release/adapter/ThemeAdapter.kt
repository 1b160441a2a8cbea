/*
 * Fills each row of the theme category list from one category: its name as the text, with text
 * colour and background chosen by its selected flag.
 */
package com.velmerel.p2501.release.adapter

import androidx.core.content.ContextCompat
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetThemeListResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 话题分类列表 */
class ThemeAdapter(layoutResId: Int, data: MutableList<GetThemeListResponse.DataBean>?) :
    BaseQuickAdapter<GetThemeListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetThemeListResponse.DataBean) {
        // Selected rows get color_ff493b text on a white background, and all other rows get
        // color_373240 text on color_f8f8f8.
        helper.setText(R.id.themeText, item.themeName)
            .setTextColor(R.id.themeText, ContextCompat.getColor(mContext, if (item.selected) R.color.color_ff493b else R.color.color_373240))
            .setBackgroundRes(R.id.themeText, if (item.selected) R.color.white else R.color.color_f8f8f8)
    }
}
