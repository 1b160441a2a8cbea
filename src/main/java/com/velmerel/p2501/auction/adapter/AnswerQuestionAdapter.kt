/*
 * Binds one question row with the avatar, user name, question, answer and time, and shows the
 * answer block only when an answer exists.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 拍品问答列表
 */
class AnswerQuestionAdapter(layoutResId: Int, data: MutableList<QuestionResponse.DataBean>?) :
    BaseQuickAdapter<QuestionResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionResponse.DataBean) {
        val itemImg = helper.getView<CircleImageView>(R.id.itemImg)
        // The avatar path goes through CommonUtils.getImageViewAddress first, with the default
        // user icon given as the placeholder.
        Helper.loadCardImg(mContext, itemImg, CommonUtils.getImageViewAddress(item.avatarPath, 1), R.drawable.default_user_icon)
        helper.getView<TextView>(R.id.userName).text = item.username
        helper.getView<TextView>(R.id.questionContent).text = item.problem
        helper.getView<TextView>(R.id.answerContent).text = item.answer
        helper.getView<TextView>(R.id.time).text = item.createTime
        // Visibility is set on every bind because rows are recycled; without this, a row that once
        // held an answer would keep the block visible for an unanswered question.
        helper.setGone(R.id.answerContainer, !StringUtils.isEmpty(item.answer))
    }
}
