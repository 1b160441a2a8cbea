/*
 * Redirects rather than displays: after setting its layout, it launches an implicit intent with a
 * fixed action and closes itself.
 */
package com.velmerel.p2501.live

import android.app.Activity
import android.content.Intent
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R

class LiveActivity : BaseActivity() {

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_live_acitivty)
    }

    override fun initWidget() {
        super.initWidget()
        val intent = Intent()
        intent.action = "aliyun.action.play"
        this.startActivity(intent)
        // Finishing straight away keeps this screen off the back stack.
        this.finish()
    }

    companion object {
        fun execute(activity: Activity){
            activity.startActivity(Intent(activity,LiveActivity::class.java))
        }
    }
}
