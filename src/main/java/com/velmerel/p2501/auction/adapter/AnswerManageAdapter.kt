/*
 * Binds each question-and-answer record to a list row, showing the asker's avatar, name, question,
 * answer and time. A reply tap is not handled here: the row's reply view forwards the record and
 * its list position to the ReplayListener supplied by the owning screen. Rows with no answer hide
 * the whole answer block.
 */
package com.velmerel.p2501.auction.adapter

import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AnswerManageActivity
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class AnswerManageAdapter(layoutResId: Int,data: MutableList<QuestionResponse.DataBean>?,
                          private val replayListener:AnswerManageActivity.ReplayListener
) :BaseQuickAdapter<QuestionResponse.DataBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: QuestionResponse.DataBean) {
        val itemImg = helper.getView<CircleImageView>(R.id.itemImg)
        val title = helper.getView<TextView>(R.id.userName)
        val questionContent = helper.getView<TextView>(R.id.questionContent)
        val answerContent = helper.getView<TextView>(R.id.answerContent)
        val time = helper.getView<TextView>(R.id.time)
        val replay = helper.getView<TextView>(R.id.replay)
        // The answer block is hidden when the answer is null or empty, so unanswered questions
        // show only the question.
        helper.setVisible(R.id.answerContainer, !StringUtils.isEmpty(item.answer))
        Helper.loadCardImg(mContext,itemImg,CommonUtils.getImageViewAddress(item.avatarPath,1),R.drawable.default_user_icon)

        title.text = item.username
        questionContent.text = item.problem
        answerContent.text = item.answer
        time.text = item.createTime
        replay.setOnClickListener{

            // The position is read when the tap happens, not when the row is bound, so it reflects
            // where the row sits after any later inserts or removals.
            replayListener.replay(helper.adapterPosition,item)
        }
    }
}
