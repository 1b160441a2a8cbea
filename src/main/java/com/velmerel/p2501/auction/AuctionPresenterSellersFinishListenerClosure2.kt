/*
 * Reports a sellers result to the presenter's view, hiding the progress view first and then
 * calling success or failed.
 */
package com.velmerel.p2501.auction

import com.velmerel.p2501.OnFinishListener

class AuctionPresenterSellersFinishListenerClosure2 : OnFinishListener {

    private var presenter : AuctionPresenter<*>

    constructor(presenterP: AuctionPresenter<*>) : super() {
        presenter = presenterP
    }

    override fun onComplete(t: Any?) {
        // Unlike the GetOneItem listener, progress is hidden before the result is delivered; if a
        // !! meets null here, the result never arrives.
        presenter.wrView!!.get()!!.hideProgressView()
        presenter.wrView!!.get()!!.success(t)
    }

    override fun onFailed(throwable: Throwable) {
        presenter.wrView!!.get()!!.hideProgressView()
        presenter.wrView!!.get()!!.failed(throwable)
    }
}
