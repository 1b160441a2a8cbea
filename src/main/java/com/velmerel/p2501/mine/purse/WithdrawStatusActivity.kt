/*
 * Shows a submitted withdrawal using the amount and change time that execute puts into the intent.
 * Every exit goes through backToPurse: the back icon, the done button and the system back.
 * backToPurse reopens MyPurseActivity with CLEAR_TOP and finishes this screen.
 */
package com.velmerel.p2501.mine.purse

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R

/** Withdrawal submitted: the amount and the time of the change; "done" goes back to a reloaded purse. */
class WithdrawStatusActivity : BaseActivity() {

    companion object {
        fun execute(activity: Activity, withdrawAmount: Double, changeTime: Long) {
            val intent = Intent(activity, WithdrawStatusActivity::class.java)
            intent.putExtra("WITH_DRAW_AMOUNT", withdrawAmount)
            intent.putExtra("CHANGE_TIME", changeTime)
            activity.startActivity(intent)
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_withdraw_status)
    }

    override fun initWidget() {
        super.initWidget()
        // Missing extras fall back to 0.0 and 0, which are then formatted like real values.
        findViewById<TextView>(R.id.withdrawAmount).text = Helper.formatCurrencyNormal(intent.getDoubleExtra("WITH_DRAW_AMOUNT", 0.0))
        findViewById<TextView>(R.id.changeTime).text = Helper.formatStartTime(intent.getLongExtra("CHANGE_TIME", 0))
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { backToPurse() }
        findViewById<TextView>(R.id.done).setOnClickListener { backToPurse() }
    }

    override fun onBackPressed() = backToPurse()

    private fun backToPurse() {
        // If a MyPurseActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
        // screens above it. Going back from the purse then does not return to the withdrawal
        // screens.
        startActivity(Intent(this, MyPurseActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
