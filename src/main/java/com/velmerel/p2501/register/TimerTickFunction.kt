/*
 * Maps tick t1 to the resend label for 60 - t1 seconds and ignores the interval count.
 */
package com.velmerel.p2501.register

import com.velmerel.p2501.R
import io.reactivex.functions.BiFunction

class TimerTickFunction(private val activity: RegisterActivity):BiFunction<Int, Long, String> {
    override fun apply(t1: Int, l: Long): String{
        return activity.getString(R.string.resend, (60 - t1).toString())
    }
}
