/*
 * Shows the phone number stored under "PHONE_NUMBER" and offers two actions: going back, and
 * opening ForgetPasswordActivity to change the password.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.R.id as ViewIds
import com.velmerel.p2501.register.ForgetPasswordActivity
import com.velmerel.p2501.utils.MmkvDataUtil

class SafetyAccountActivity : BaseActivity() {

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_safety_account)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val number = findViewById<TextView>(ViewIds.number)
        // The number is read once, when the listeners are set up, so a change made while this
        // screen is open is not shown until it is created again.
        number.text = MmkvDataUtil.instance.getString("PHONE_NUMBER")
        findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.changePassword).setOnClickListener {
            ForgetPasswordActivity.execute(this)
        }
    }

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, SafetyAccountActivity::class.java))
        }
    }
}
