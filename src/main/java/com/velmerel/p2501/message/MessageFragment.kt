package com.velmerel.p2501.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velmerel.p2501.BaseFragment
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.service.vo.UnReadMsgNumRequest
import com.velmerel.p2501.service.vo.UnReadMsgNumResponse
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils

/**
 * 消息标签：系统、订单、评论、新粉丝消息各一行，显示未读数；以及通讯录
 */
class MessageFragment : BaseFragment() {

    private val msgSorts = mapOf("SYSTEM" to R.id.systemUnRead, "TRADE" to R.id.orderUnRead,
        "SOCIAL" to R.id.commentUnRead, "FANS" to R.id.fansUnRead)

    companion object {
        fun newInstance(): MessageFragment {
            val fragment = MessageFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_message_fragment
    }

    override fun initWidget() {
        super.initWidget()
        val activity = requireActivity()
        rootView.findViewById<View>(R.id.systemMessage).setOnClickListener { SystemMessageActivity.execute(activity) }
        rootView.findViewById<View>(R.id.orderMessage).setOnClickListener { OrderMessageActivity.execute(activity) }
        rootView.findViewById<View>(R.id.commentMessage).setOnClickListener { CommentEvolutionActivity.execute(activity) }
        rootView.findViewById<View>(R.id.fansMessage).setOnClickListener { NewFansActivity.execute(activity) }
        rootView.findViewById<View>(R.id.contacts).setOnClickListener { ContactsActivity.execute(activity) }
    }

    override fun onVisible() {
        super.onVisible()
        getUnReadNum()
    }

    /**
     * 每类消息查一次未读数；未登录时提示登录
     */
    private fun getUnReadNum() {
        val homeActivity = activity as? HomeActivity ?: return
        if (StringUtils.isEmpty(MmkvDataUtil.instance.getString("USER_ID"))) {
            homeActivity.reLogin()
            return
        }
        for (msgSort in msgSorts.keys) {
            val request = UnReadMsgNumRequest()
            request.msgSort = msgSort
            homeActivity.presenter.getUnusedMsg(request, homeActivity)
        }
    }

    fun setUnReadNum(response: UnReadMsgNumResponse) {
        val data = response.data ?: return
        val id = msgSorts[data.msgSort] ?: return
        val unRead = view?.findViewById<TextView>(id) ?: return
        unRead.text = data.num.toString()
        unRead.visibility = if (data.num > 0) View.VISIBLE else View.GONE
    }
}
