/*
 * Activity that receives WeChat Pay callback intents. onCreate and onNewIntent both pass the
 * intent to a new WeChat API instance, which calls back onResp with the parsed response. If there
 * is no listener on WxPayListenerUtils.instance, the forwarding is skipped. An intent the API
 * cannot handle finishes the activity at once.
 */
package com.velmerel.p2501.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat Pay result entry: hands the response to the listener in [WxPayListenerUtils], then closes. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see this callback instead of the
        // intent that first created the activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        WxPayListenerUtils.instance.wxPayResultListener?.payResult(resp)
        finish()
    }
}
