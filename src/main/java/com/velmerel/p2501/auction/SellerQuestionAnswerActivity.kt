/*
 * Lists buyer questions and answers for one auction and links to AnswerActivity. The auction id
 * travels in the intent under auctionId, from execute to getQuestionList and on to the answer
 * screen. getQuestionList asks the AuctionPresenter for page 1 with ten rows. On a
 * QuestionResponse with code 200, success binds a new AnswerQuestionAdapter whose empty view holds
 * a retry button. That button calls getQuestionList again.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.AnswerQuestionAdapter
import com.velmerel.p2501.service.vo.QuestionRequest
import com.velmerel.p2501.service.vo.QuestionResponse

class SellerQuestionAnswerActivity :
    BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {

    companion object {
        fun execute(activity: Activity, auctionId: String?) {
            val intent = Intent(activity, SellerQuestionAnswerActivity::class.java)
            intent.putExtra("auctionId", auctionId)
            activity.startActivity(intent)
        }
    }

    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Only a QuestionResponse with code 200 touches the list. Other codes leave it as it was, and
     * errors go through failed.
     */
    override fun success(response: Any) {
        if (response is QuestionResponse) {
            if (200 == response.code) {
                val answerQuestionAdapter = AnswerQuestionAdapter(
                    R.layout.layout_answer_question_item,
                    response.data as MutableList<QuestionResponse.DataBean>?
                )
                // The error layout is inflated with no parent and handed to the adapter as its
                // empty view.
                val emptyViewContainer = View.inflate(this, R.layout.layout_error_view, null)
                val tryAgain = emptyViewContainer.findViewById<TextView>(R.id.tryAgain)
                // A tap reruns the same request, and its success builds another adapter that
                // replaces this one, empty view included.
                tryAgain.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getQuestionList()
                    }
                })
                answerQuestionAdapter.setEmptyView(emptyViewContainer)
                val answerQuestionListView =
                    findViewById<RecyclerView>(R.id.sellerQuestionAnswerList)
                answerQuestionListView.adapter = answerQuestionAdapter
            }
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_seller_question_answer)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val iconBackView = findViewById<ImageView>(R.id.iconBack)
        iconBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // answerContainer is looked up as an ImageView. A tap opens AnswerActivity with the
        // auctionId this screen was started with.
        val answerContainer = findViewById<ImageView>(R.id.answerContainer)
        answerContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnswerActivity.execute(
                    this@SellerQuestionAnswerActivity,
                    intent.getStringExtra("auctionId")
                )
            }
        })
    }

    override fun initWidget() {
        super.initWidget()
        getQuestionList()
    }

    /**
     * Both initWidget and the retry button call this, so each fetches the same first page of ten
     * questions for the auction id in the intent.
     */
    private fun getQuestionList() {
        val questionRequest = QuestionRequest()
        questionRequest.auctionId = intent.getStringExtra("auctionId")
        questionRequest.pageNumber = 1
        questionRequest.pageSize = 10
        presenter.getQuestionList(questionRequest, this)
    }
}
