/*
 * Shows a user-search screen whose only wired control, the cancel view, closes it. Progress and
 * errors from the home presenter go to the base activity's helpers.
 */
package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter

class SearchUserActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

    override fun createBasePresenter() = HomePresenter<BaseView>()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Left empty, so a response from the presenter changes nothing on screen.
     */
    override fun success(response: Any?) {
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_search_user)
    }

    override fun initWidget() {
        super.initWidget()
        // If the inflated layout has no view with this id, this call fails with a null pointer.
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, SearchUserActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
