/*
 * Turns three coupon service calls into updates on a view. Each method shows the progress view and
 * builds an OnFinishListener that passes a result to success or an error to failed, then hides
 * progress. It then hands the service call and two consumers to the activity's subscribe. Every
 * method dereferences wrView with !!, so BasePresenter must hold a view before any call.
 */
package com.velmerel.p2501.coupons.presenter

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.coupons.view.ICouponsListView
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.SettlementBean

import io.reactivex.functions.Consumer

class CouponsListPresenter : BasePresenter<ICouponsListView>() {

    /**
     * Sends the request's requestId, timestamp, paging fields, viewType and content; a
     * CouponsListBean result reaches the view through success, and any error reaches it through
     * failed.
     */
    fun getCouponList(request: GetUserMsgRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) wrView!!.get()!!.showProgressView()
        // Both callbacks hide progress after reporting, so the progress view closes on either
        // outcome.
        val finishListener = object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        }
        // The service call is built here, but the activity's subscribe runs it, with one consumer
        // for the result and one for the error, both feeding the listener.
        activity.subscribe(
            ServiceManager.instance.service.getCouponList(
                request.requestId,
                request.timestamp,
                request.pageNumber,
                request.pageSize,
                request.viewType,
                request.content
            ),
            Consumer<CouponsListBean> { finishListener.onComplete(it) },
            Consumer<Throwable> { throwable -> finishListener.onFailed(throwable) })
    }

    /**
     * Arguments follow the service method's own order, with content before pageSize, unlike
     * getCouponList; viewType is not sent.
     */
    fun getValidBatchList(request: GetUserMsgRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) wrView!!.get()!!.showProgressView()
        val finishListener = object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        }
        activity.subscribe(
            ServiceManager.instance.service.getValidBatchList(
                request.requestId,
                request.timestamp,
                request.pageNumber,
                request.content,
                request.pageSize
            ),
            Consumer<CouponsListBean> { finishListener.onComplete(it) },
            Consumer<Throwable> { throwable -> finishListener.onFailed(throwable) }
        )
    }

    /**
     * Only requestId, timestamp and viewType are sent. The SettlementBean result goes to the same
     * success callback as the coupon lists, so the view receives it as an untyped response.
     */
    fun addCoupon(request: GetUserMsgRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null) wrView!!.get()!!.showProgressView()
        val finishListener = object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }
        }
        activity.subscribe(
            ServiceManager.instance.service.addCoupon(request.requestId, request.timestamp, request.viewType),
            Consumer<SettlementBean> { finishListener.onComplete(it) },
            Consumer<Throwable> { throwable -> finishListener.onFailed(throwable) })
    }
}
