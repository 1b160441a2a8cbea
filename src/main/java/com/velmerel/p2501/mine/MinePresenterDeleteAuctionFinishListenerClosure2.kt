/*
 * Reports success or failure to the presenter's view and leaves the progress indicator alone. It
 * throws if wrView or its referent is null.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.OnFinishListener

class MinePresenterDeleteAuctionFinishListenerClosure2(
        private val presenter: MinePresenter<*>
): OnFinishListener {

    override fun onComplete(response: Any?) {

        presenter.wrView!!.get()!!.success(response)
    }

    override fun onFailed(t: Throwable) {

        presenter.wrView!!.get()!!.failed(t)
    }
}
