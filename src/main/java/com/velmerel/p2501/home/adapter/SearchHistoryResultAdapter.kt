/*
 * Binds one search result row whose title and image source depend on searchType, which is fixed
 * when the adapter is built. One adapter instance therefore shows a single result category. The
 * image address is resolved first and then handed to Helper.loadCardImg.
 */
package com.velmerel.p2501.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SearchAllResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHistoryResultAdapter(
    layoutResId: Int,
    data: MutableList<SearchAllResponse.DataBean>?,
    private val searchType: String
) :
    BaseQuickAdapter<SearchAllResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchAllResponse.DataBean) {
        val container = helper.getView<LinearLayout>(R.id.container)
        val titleName = helper.getView<TextView>(R.id.titleName)
        val userImg = helper.getView<ImageView>(R.id.userImg)
        container.visibility = View.INVISIBLE
        // Each branch sets the title and ends with the image address, which becomes imageUrl. For
        // example, "GROUP" shows groupName and builds the address from smallImage with argument 1.
        // "USER" uses username and avatarPath. TREASURE, AUCTION, POSTS and any other value all
        // use title and CommonUtils.splitImages on images.
        val imageUrl: String = when (searchType) {
            "TREASURE" -> {
                titleName.text = item.title
                CommonUtils.splitImages(item.images)
            }
            "USER" -> {
                titleName.text = item.username
                CommonUtils.getImageViewAddress(item.avatarPath, 1)
            }
            "AUCTION" -> {
                titleName.text = item.title
                CommonUtils.splitImages(item.images)
            }
            "GROUP" -> {
                titleName.text = item.groupName
                CommonUtils.getImageViewAddress(item.smallImage, 1)

            }
            "POSTS" -> {
                titleName.text = item.title
                CommonUtils.splitImages(item.images)
            }
            else -> {
                titleName.text = item.title
                CommonUtils.splitImages(item.images)
            }
        }
        //加载图片
        Helper.loadCardImg(mContext, userImg, imageUrl, R.drawable.circle_placeholder)

    }
}
