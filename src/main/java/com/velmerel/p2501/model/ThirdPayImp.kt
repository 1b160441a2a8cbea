/*
 * Picks one of three service calls by the isAliPay code and passes it to the activity's subscribe.
 * A success value goes to onFinishListener.onComplete and an error goes to onFailed. The request
 * map is sent unchanged to whichever call is picked.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.WeChatResponse
import io.reactivex.functions.Consumer

class ThirdPayImp(
    val activity: BasePresenterActivity<*, *>?,
    val request: Map<String, String>,
    private val isAliPay: Int
) : ThirdPayModel {
    override fun thirdPay(onFinishListener: OnFinishListener) {
        // A code of 0 picks alipay and 1 picks wechat. Every other value, such as 2 or -1, falls
        // through to addAccount.
        when (isAliPay) {
            // A null activity makes the safe call skip both subscribe and its arguments, so no
            // service call is built and the listener is never called.
            0 -> activity?.subscribe(
                ServiceManager.instance.service.alipay(request),
                Consumer<AlipayResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer {
                    onFinishListener.onFailed(it)
                })
            1 -> activity?.subscribe(
                ServiceManager.instance.service.wechat(request),
                Consumer<WeChatResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer {
                    onFinishListener.onFailed(it)
                })
            else -> activity?.subscribe(
                ServiceManager.instance.service.addAccount(request),
                Consumer<AddAccountResponse> {
                    onFinishListener.onComplete(it)
                },
                Consumer {
                    onFinishListener.onFailed(it)
                })
        }
    }
}
