/*
 * Sends the request map as a collect-goods call through either a host activity or a host fragment,
 * passing the CollectsGoodsResponse to onComplete or the Throwable to onFailed. Each constructor
 * fills only one host, so callers must use the method that matches the constructor they chose.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BasePresenterFragment
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import io.reactivex.functions.Consumer

class CollectGoodsImp : CollectGoodsModel {
    private var activity: BasePresenterActivity<*, *>? = null
    private var request: Map<String, String>
    private var fragment: BasePresenterFragment<*, *>? = null

    /**
     * Leaves activity null, so only collectGoods can reach the service.
     */
    constructor(fragment: BasePresenterFragment<*, *>?, request: Map<String, String>) {
        this.fragment = fragment
        this.request = request
    }

    /**
     * Leaves fragment null, so only collectGoodsForActivity can reach the service.
     */
    constructor(activity: BasePresenterActivity<*, *>?, request: Map<String, String>) {
        this.activity = activity
        this.request = request
    }

    /**
     * If this object was built with a fragment, activity is null and this returns without calling
     * the listener.
     */
    override fun collectGoodsForActivity(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.collectsGoods(request),
            Consumer<CollectsGoodsResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }

    /**
     * If this object was built with an activity, fragment is null and this returns without calling
     * the listener.
     */
    override fun collectGoods(onFinishListener: OnFinishListener) {
        fragment?.subscribe(
            ServiceManager.instance.service.collectsGoods(request),
            Consumer<CollectsGoodsResponse> { onFinishListener.onComplete(it) },
            Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
