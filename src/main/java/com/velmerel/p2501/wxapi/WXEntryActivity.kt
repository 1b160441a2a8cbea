package com.velmerel.p2501.wxapi

import android.app.Activity
import android.os.Bundle

/** WeChat entry for sign-in and sharing callbacks: nothing to hand on, so it closes at once. */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
