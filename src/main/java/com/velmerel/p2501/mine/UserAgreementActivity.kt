/*
 * Shows a static agreement page from its layout; the back icon closes it, and other screens open
 * it through execute.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity : BaseActivity() {

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_user_agreement)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        // iconBack is a synthetic reference into activity_user_agreement, so it resolves only
        // after the layout set in setRootView is inflated.
        iconBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        fun execute(activity: Activity){
            activity.startActivity(Intent(activity,UserAgreementActivity::class.java))
        }
    }
}
