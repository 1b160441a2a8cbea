/*
 * Holds one app-wide WxPayResultListener, so payment-result code elsewhere can reach whichever
 * listener was registered last. instance creates the single holder lazily with double-checked
 * locking.
 */
package com.velmerel.p2501.wxapi

class WxPayListenerUtils {
    var wxPayResultListener: WxPayResultListener? = null

    /**
     * Clears the listener so the holder no longer refers to it.
     */
    fun destory() {
        wxPayResultListener = null
    }

    companion object {
        @Volatile
        private var ourInstance: WxPayListenerUtils? = null

        val instance: WxPayListenerUtils
            get() {
                if (ourInstance == null) {
                    synchronized(WxPayListenerUtils::class.java) {
                        if (ourInstance == null) {
                            ourInstance = WxPayListenerUtils()
                        }
                    }
                }
                return ourInstance!!
            }
    }
}
