/*
 * Screen where a buyer types a question about one auction item and submits it; the item id arrives
 * as the "auctionId" extra put by execute. The presenter reports back through success or failed,
 * and the screen closes only when the response code is 200.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SubmitQuestionRequest
import com.velmerel.p2501.service.vo.SubmitQuestionResponse
import com.blankj.utilcode.util.StringUtils

/**
 * 向卖家提问
 */
class AnswerActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {

    override fun createBasePresenter(): AuctionPresenter<BaseView> = AuctionPresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is SubmitQuestionResponse) {
            showCenterToast(response.msg)
            // Any other code leaves the screen and the typed text in place, so the user can send
            // again after reading the message.
            if (200 == response.code) finish()
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_answer)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.submitQuestion).setOnClickListener {
            // Trimming first means input made only of spaces counts as empty and is not sent.
            val problem = findViewById<EditText>(R.id.questionInput).text.toString().trim()
            if (StringUtils.isEmpty(problem)) {
                showCenterToast(R.string.auc_question_empty)
                return@setOnClickListener
            }
            val request = SubmitQuestionRequest()
            // This is null if the activity was started without the extra, and execute also accepts
            // a null id.
            request.auctionId = intent.getStringExtra("auctionId")
            request.problem = problem
            presenter.submitQuestion(request, this)
        }
    }

    companion object {
        fun execute(activity: Activity, auctionId: String?) {
            val intent = Intent(activity, AnswerActivity::class.java)
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }
}
