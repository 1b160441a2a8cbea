/*
 * Loads search history by passing the request's id and timestamp to the service's getSearchHistory
 * call through the activity's subscribe method, then passes success or failure to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetAllRecordRequest

import io.reactivex.functions.Consumer

/**
 * @desc  获取搜索历史
 */
class SearchHistoryImp(
    private val activity: BasePresenterActivity<*, *>?,
    private val request: GetAllRecordRequest
) : SearchHistoryModel {

    /**
     * A null activity means no request is made and no callback runs.
     */
    override fun getSearchHistory(onFinishListener: OnFinishListener) {
        activity?.subscribe(
            ServiceManager.instance.service.getSearchHistory(
                request.requestId,
                request.timestamp
            ), Consumer {
                onFinishListener.onComplete(it)
            }, Consumer {
                onFinishListener.onFailed(it)
            })
    }
}
