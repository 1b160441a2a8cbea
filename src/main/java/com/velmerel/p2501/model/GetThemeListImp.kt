/*
 * Loads the theme list and forwards the outcome to a listener. The service call goes to the
 * activity's subscribe along with a response consumer and an error consumer.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.GetThemeListRequest
import com.velmerel.p2501.service.vo.GetThemeListResponse
import io.reactivex.functions.Consumer

class GetThemeListImp(val activity: BasePresenterActivity<*,*>?, val request:GetThemeListRequest):GetThemeListModel {


    /**
     * If activity is null, nothing is requested and the listener is never called back.
     */
    override fun getThemeList(onFinishListener: OnFinishListener) {
        // Only requestId and timestamp are sent, because the list call takes no item id.
        activity?.subscribe(ServiceManager.instance.service.getThemeList(request.requestId,request.timestamp),object:Consumer<GetThemeListResponse>{
             override fun accept(t: GetThemeListResponse?) {
                onFinishListener.onComplete(t)
             }

        }, object:Consumer<Throwable>{
            override fun accept(t: Throwable?) {
                // The throwable is passed on as received, which may be null.
                onFinishListener.onFailed(t)
            }

        })
    }
}
