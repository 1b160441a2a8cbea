/*
 * Fills one row per fan entry with avatar, name, fan count and post count, and sets the follow
 * button's icon, label and colour from the entry's follow flag. A tap on the follow area sends the
 * entry and its row position to the listener supplied by the activity, which handles the follow
 * change.
 */
package com.velmerel.p2501.mine.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.MyFriendsActivity
import com.velmerel.p2501.service.vo.GetMyFansListResponse
import com.velmerel.p2501.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class FriendsAdapter(layoutResId: Int, data: MutableList<GetMyFansListResponse.DataBean>?, private val buttonClickListener: MyFriendsActivity.ButtonClickListener) : BaseQuickAdapter<GetMyFansListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GetMyFansListResponse.DataBean) {
        val itemImg = helper.getView<CircleImageView>(R.id.itemImg)
        val userName = helper.getView<TextView>(R.id.text_follow)
        val fansNumber = helper.getView<TextView>(R.id.fans_number)
        val isFollow = helper.getView<ImageView>(R.id.img_follow)
        val followText = helper.getView<TextView>(R.id.tv_follow)
        val contentNumber = helper.getView<TextView>(R.id.contentNumber)
        val llFollow = helper.getView<LinearLayout>(R.id.ll_follow)
        // Both branches set the icon, text and colour, so a recycled row never keeps the previous
        // entry's follow state.
        if (item.isFollow){
            isFollow.setBackgroundResource(R.drawable.followed)
            followText.text = mContext.getString(R.string.cancel_follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_afafaf))
        }else {
            isFollow.setBackgroundResource(R.drawable.follow)
            followText.text = mContext.getString(R.string.follow)
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_DE4F44))
        }
        // The position is read when the tap happens, not when the row is bound, so it reflects any
        // rows moved since then.
        llFollow.setOnClickListener {
            buttonClickListener.onFollowListener(item, helper.adapterPosition)
        }
        // default_user_icon is shown for users without an avatar image.
        Helper.loadCardImg(mContext, itemImg, CommonUtils.getImageViewAddress(item.avatarPath, 1), R.drawable.default_user_icon)
        userName.text = item.username
        fansNumber.text = mContext.getString(R.string.fans_number, item.fansSum.toString())
        contentNumber.text = mContext.getString(R.string.content_number, item.postsSum.toString())
    }
}
