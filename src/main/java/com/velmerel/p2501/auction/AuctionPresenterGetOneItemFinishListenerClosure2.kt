/*
 * Routes a GetOneItem result to the presenter's view: success or failed is called first, then the
 * progress view is hidden.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.OnFinishListener

class AuctionPresenterGetOneItemFinishListenerClosure2 : OnFinishListener {

    private var presenter : AuctionPresenter<*>

    constructor(presenterP: AuctionPresenter<*>) : super() {
        presenter = presenterP
    }

    override fun onComplete(t: Any?) {
        // Either !! throws if wrView or get()'s result is null, and hideProgressView is then
        // skipped.
        presenter.wrView!!.get()!!.success(t)
        presenter.wrView!!.get()!!.hideProgressView()
    }

    override fun onFailed(throwable: Throwable) {
        presenter.wrView!!.get()!!.failed(throwable)
        presenter.wrView!!.get()!!.hideProgressView()
    }
}
