/*
 * Reports success or failure to the presenter's view and only then hides the progress indicator,
 * which is the reverse of the create-list listener's order. If wrView or its referent is null, the
 * call throws before the indicator is hidden.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.OnFinishListener

class MinePresenterThirdPayOnFinishListenerClosure(
        private val presenter: MinePresenter<*>
): OnFinishListener {

    override fun onComplete(response: Any?) {

        presenter.wrView!!.get()!!.success(response)
        presenter.wrView!!.get()!!.hideProgressView()
    }

    override fun onFailed(t: Throwable) {

        presenter.wrView!!.get()!!.failed(t)
        presenter.wrView!!.get()!!.hideProgressView()
    }
}
