/*
 * Shows each theme of one category as a row whose text is the theme name with a leading hash sign.
 */
package com.velmerel.p2501.release.adapter

import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.GetThemeListResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** 某一分类下的话题列表 */
class ThemeNameAdapter(layoutResId: Int, data: MutableList<GetThemeListResponse.DataBean.ChildListBean>?) :
    BaseQuickAdapter<GetThemeListResponse.DataBean.ChildListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetThemeListResponse.DataBean.ChildListBean) {
        // A null name becomes an empty string, so the row shows just "#" rather than "#null".
        helper.setText(R.id.themeName, "#" + (item.themeName ?: ""))
    }
}
