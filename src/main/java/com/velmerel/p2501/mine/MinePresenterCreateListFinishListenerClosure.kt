/*
 * Hides the progress indicator on the presenter's view first, then reports success or failure to
 * that view. Each call throws if wrView or its referent is null.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.OnFinishListener

class MinePresenterCreateListFinishListenerClosure(
        private val presenter: MinePresenter<*>
): OnFinishListener {

    override fun onComplete(response: Any?) {

        presenter.wrView!!.get()!!.hideProgressView()
        presenter.wrView!!.get()!!.success(response)
    }

    override fun onFailed(t: Throwable) {

        presenter.wrView!!.get()!!.hideProgressView()
        presenter.wrView!!.get()!!.failed(t)
    }
}
