/*
 * Shows the change-password layout as a plain screen. The only behaviour set up here is the back
 * icon, which finishes the activity.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R

/**
 * 修改密码
 */
class ChangePasswordActivity : BaseActivity() {

    companion object {
        /**
         * Uses startActivity, so nothing is returned to the caller when this screen closes.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, ChangePasswordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_change_password)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

    }

}
