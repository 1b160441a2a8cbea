/*
 * Seller screen that lists buyers' questions for one auction item and posts replies. initWidget
 * requests the first page, and success builds a fresh adapter for each question list. For a reply
 * response it shows the message and, on code 200, requests the list again so the new answer
 * appears. Replies start in the adapter through replayListener, which opens an input dialog and
 * sends the text with that row's question id.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.AnswerManageAdapter
import com.velmerel.p2501.dialog.InputDialog
import com.velmerel.p2501.service.vo.QuestionRequest
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.service.vo.ReplayQuestionRequest
import com.velmerel.p2501.service.vo.ReplayQuestionResponse
import com.blankj.utilcode.util.StringUtils

/**
 * 卖家管理拍品问答：查看买家提问并回复
 */
class AnswerManageActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {

    /**
     * Callback the adapter uses to ask for a reply to the row at position.
     */
    interface ReplayListener {
        fun replay(position: Int, item: QuestionResponse.DataBean)
    }

    private val replayListener = object : ReplayListener {
        override fun replay(position: Int, item: QuestionResponse.DataBean) {
            InputDialog.Builder(this@AnswerManageActivity)
                .setTitle(getString(R.string.auc_reply))
                .setHint(getString(R.string.auc_reply_hint))
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: Dialog?, content: String?) {
                        // InputDialog has already dismissed itself, so empty input just closes
                        // without sending a request.
                        if (StringUtils.isEmpty(content)) return
                        val request = ReplayQuestionRequest()
                        request.answer = content
                        // The question id goes as its own argument, so the request carries only
                        // the answer text.
                        presenter.replayQuestion(request, this@AnswerManageActivity, item.questionId)
                    }
                }).show()
        }
    }

    override fun createBasePresenter(): AuctionPresenter<BaseView> = AuctionPresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is QuestionResponse) {
            // A list response with any other code changes nothing on screen and shows no message.
            if (200 == response.code) {
                // A new adapter replaces the old one on each load, and a null data list is passed
                // on as null.
                val adapter = AnswerManageAdapter(R.layout.layout_answer_manage_item, response.data?.toMutableList(), replayListener)
                val emptyView = View.inflate(this, R.layout.layout_error_view, null)
                // The empty view's retry button repeats the same first-page request.
                emptyView.findViewById<TextView>(R.id.tryAgain).setOnClickListener { getQuestionList() }
                adapter.setEmptyView(emptyView)
                findViewById<RecyclerView>(R.id.answerManageList).adapter = adapter
            }
        } else if (response is ReplayQuestionResponse) {
            showCenterToast(response.msg)
            if (200 == response.code) getQuestionList()
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_answer_manage)
    }

    override fun initWidget() {
        super.initWidget()
        getQuestionList()
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
    }

    private fun getQuestionList() {
        val request = QuestionRequest()
        request.auctionId = intent.getStringExtra("auctionId")
        // Only page 1 with 10 items is requested, here and after every reply, so at most the first
        // ten questions the server returns appear.
        request.pageNumber = 1
        request.pageSize = 10
        presenter.getQuestionList(request, this)
    }

    companion object {
        fun execute(activity: Activity, auctionId: String?) {
            val intent = Intent(activity, AnswerManageActivity::class.java)
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }
}
