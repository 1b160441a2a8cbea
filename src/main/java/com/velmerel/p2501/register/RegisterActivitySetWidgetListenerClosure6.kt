/*
 * Handles a tap on the get-code button: it greys out and disables the button, starts a 60-step
 * countdown that rewrites the button label, then sends an SMS-code request with the typed number
 * and the stored area code through the presenter.
 */
package com.velmerel.p2501.register

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.ui.CleanableEditText
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RegisterActivitySetWidgetListenerClosure6(private val activity:RegisterActivity):View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<CleanableEditText>(R.id.phoneNumber)
            .text.toString()
        activity.findViewById<TextView>(R.id.getCodeBtn)
            .text = activity.getString(R.string.resend, 60.toString())
        activity.findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(activity, R.color.color_afafaf))
        activity.findViewById<TextView>(R.id.getCodeBtn)
            .setEnabled(false)
        // The timer Observable is created once and kept on the activity. Because it is cold, each
        // later subscription starts counting again from 1.
        if (activity.timer == null) {
            // Each value from range(1, 60) waits for one interval tick, so one label comes out per
            // second. For example, tick 1 gives 59 and tick 60 gives 0.
            activity.timer = Observable
                .range(1, 60)
                .zipWith(Observable.interval(1, TimeUnit.SECONDS), TimerTickFunction(activity))
        }
        activity.subscribeForTimer(
            activity.timer, TimerTextConsumer(activity),
            TimerFinishAction(activity)
        )
        val request = SendSmsCodeRequest()
        request.mobile = activity.findViewById<CleanableEditText>(R.id.phoneNumber)
            .text.toString()
        // This is the value set by AreaCodeDialogListener, or whatever the activity holds if the
        // user never picked from the menu.
        request.areaCode = activity.areaCode
        activity.sendCodeType = null
        (activity.presenter as RegisterPresenter<*>).sendCode(request,activity)
    }
}
