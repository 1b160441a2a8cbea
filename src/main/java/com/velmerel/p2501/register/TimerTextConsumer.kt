/*
 * Writes each countdown label from the timer into the get-code button, looking the view up again
 * on every tick.
 */
package com.velmerel.p2501.register

import android.widget.TextView
import com.velmerel.p2501.R
import io.reactivex.functions.Consumer

class TimerTextConsumer(private val activity:RegisterActivity):Consumer<String> {
    override fun accept(text: String?) {
        val get_code_btn = activity.findViewById<TextView>(R.id.getCodeBtn)
        get_code_btn.text = text
    }
}
