/*
 * Runs the shopping-cart screen's network actions and reports their results to a view reached
 * through the weak reference wrView. Each public method shows a progress view, starts one request,
 * and then calls success or failed on the view before or after hiding progress. mine, changeWanted
 * and thirdPay pass the request to a model object along with an OnFinishListener. cartOrder and
 * deleteOrder instead subscribe through the activity to ServiceManager's service and forward both
 * outcomes into a local listener, so every method ends in the same view calls.
 */
package com.velmerel.p2501.shop.presenter

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.model.DeleteOrderImp
import com.velmerel.p2501.model.MineAuctionImp
import com.velmerel.p2501.model.ThirdPayImp
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.BaseResponse
import com.velmerel.p2501.service.vo.BuyerRequest
import com.velmerel.p2501.service.vo.DeleteOrderRequest
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.SettlementBean
import com.velmerel.p2501.service.vo.SettlementRequest
import com.velmerel.p2501.shop.view.IShoppingCartView
import com.velmerel.p2501.utils.MapUtils
import io.reactivex.functions.Consumer

class ShoppingCartPresenter : BasePresenter<IShoppingCartView>() {
    fun mine(request: MineAuctionRequest, activity: BasePresenterActivity<*, *>) {
        // Progress is shown and the request is sent only while the view is still referenced;
        // otherwise the call does nothing at all.
        if (wrView!!.get() != null) {
            wrView!!.get()!!.showProgressView()
            MineAuctionImp(activity, request).mineAuction(object : OnFinishListener {
                override fun onComplete(o: Any?) {
                    // In mine, progress is hidden before the result is delivered, while the other
                    // methods deliver the result first and then hide progress.
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(o)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    fun changeWanted(request: DeleteOrderRequest, activity: BasePresenterActivity<*, *>) {
        // Only the progress call depends on this check, so the request below is still sent when
        // the view is gone.
        if (wrView!!.get() != null)
            wrView!!.get()!!.showProgressView()
        DeleteOrderImp(activity, request).changeWanted(object : OnFinishListener {
            override fun onComplete(o: Any?) {
                // These callbacks use safe calls, so if the view has been released by the time the
                // response arrives, they skip the view updates.
                wrView?.get()?.success(o)
                wrView?.get()?.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView?.get()?.failed(throwable)
                wrView?.get()?.hideProgressView()
            }
        })
    }

    fun cartOrder(request: SettlementRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null)
            wrView!!.get()!!.showProgressView()
        // The listener is built locally so both the success and error consumers below reuse the
        // same view updates.
        val onFinishListener: OnFinishListener = object : OnFinishListener {

            override fun onComplete(o: Any?) {
                wrView!!.get()!!.success(o)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }

        }
        // The activity owns the subscription; a SettlementBean result goes to onComplete and any
        // error goes to onFailed.
        activity.subscribe(ServiceManager.instance.service.cartOrder(request), Consumer<SettlementBean> { settlementBean -> onFinishListener.onComplete(settlementBean) }, Consumer<Throwable> { throwable ->
            onFinishListener.onFailed(throwable)
        })

    }

    fun deleteOrder(request: BuyerRequest, activity: BasePresenterActivity<*, *>) {
        if (wrView!!.get() != null)
            wrView!!.get()!!.showProgressView()
        val onFinishListener: OnFinishListener = object : OnFinishListener {

            override fun onComplete(o: Any?) {
                wrView!!.get()!!.success(o)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }

        }
        // The BuyerRequest is sent through the service's collects call, and the BaseResponse it
        // returns is handed to the view unchanged.
        activity.subscribe(ServiceManager.instance.service.collects(request), Consumer<BaseResponse> { baseResponse -> onFinishListener.onComplete(baseResponse) }, Consumer<Throwable> { throwable ->
            onFinishListener.onFailed(throwable)
        })
    }

    fun thirdPay(request: PayRequest, activity: BasePresenterActivity<*, *>, isAliPay: Int) {
        if (wrView!!.get() != null)
            wrView!!.get()!!.showProgressView()
        // The request object is converted to a map by MapUtils.objToMap before ThirdPayImp
        // receives it.
        val map = MapUtils.objToMap(request)
        // isAliPay is passed through unchanged as an Int, and this presenter never reads it
        // itself.
        ThirdPayImp(activity, map, isAliPay).thirdPay(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
                wrView!!.get()!!.hideProgressView()
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
                wrView!!.get()!!.hideProgressView()
            }

        })
    }

}
