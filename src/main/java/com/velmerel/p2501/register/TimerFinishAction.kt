/*
 * Puts the get-code button back after the countdown by restoring its highlight colour, its
 * original label and its clickability, undoing what the send-code click changed.
 */
package com.velmerel.p2501.register

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.R
import io.reactivex.functions.Action

class TimerFinishAction(private val activity: RegisterActivity):Action {
    override fun run(){
        activity.findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(activity, R.color.color_f9b41f))
            activity.findViewById<TextView>(R.id.getCodeBtn)
                .text = activity.getString(R.string.get_verify_code)
            activity.findViewById<TextView>(R.id.getCodeBtn)
                .setEnabled(true)
        }
    }
