/*
 * Callback that receives the WeChat SDK BaseResp for a payment result.
 */
package com.velmerel.p2501.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp

interface WxPayResultListener {
    fun payResult(resp: BaseResp)
}
