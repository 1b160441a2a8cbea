/*
 * Fetches company data through the activity from one shared CompaniesRequest, with two calls that
 * read different fields of it. Each call passes its typed response to onComplete and any Throwable
 * to onFailed, and neither runs when activity is null.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.CompaniesResponse
import io.reactivex.functions.Consumer

class CompaniesImp(private val activity: BasePresenterActivity<*, *>?, private val request: CompaniesRequest) : CompaniesModel {
    /**
     * Reads only requestId and timestamp, so orderId has no effect here.
     */
    override fun companiesCompany(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.companiesCompany(request.requestId, request.timestamp),
                Consumer<CompaniesCompanyResponse> { onFinishListener.onComplete(it) },
                Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }

    /**
     * Puts orderId ahead of requestId and timestamp, matching the service's parameter order.
     */
    override fun companies(onFinishListener: OnFinishListener) {
        activity?.subscribe(
                ServiceManager.instance.service.companies(request.orderId, request.requestId, request.timestamp),
                Consumer<CompaniesResponse> { onFinishListener.onComplete(it) },
                Consumer<Throwable> { onFinishListener.onFailed(it) }
        )
    }
}
