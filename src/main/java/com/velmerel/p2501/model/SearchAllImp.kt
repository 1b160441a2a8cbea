/*
 * Runs a paged search by passing six request fields to the service's searchAll call through the
 * activity's subscribe method, then forwards the result or error to the caller's listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.SearchAllRequest

import io.reactivex.functions.Consumer

/**
 * @desc   分页搜索全部
 */
class SearchAllImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: SearchAllRequest
) : SearchAllModel {

    override fun searchAll(onFinishListener: OnFinishListener) {
        // The six fields are passed by position, so their order here must match the parameters of
        // searchAll.
        activity?.subscribe(
            ServiceManager.instance.service.searchAll(
                request.requestId,
                request.timestamp,
                request.pageNumber,
                request.pageSize,
                request.type,
                request.word
            ), Consumer {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
