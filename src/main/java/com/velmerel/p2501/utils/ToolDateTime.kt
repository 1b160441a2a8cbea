/*
 * Formats the current time and remaining durations, and compares date-time strings in yyyy-MM-dd
 * HH:mm:ss form.
 */
package com.velmerel.p2501.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ToolDateTime {

    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun getNowDateFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date())

    /**
     * Null or empty text gives 0, the epoch; text that does not match the pattern makes parse
     * throw.
     */
    private fun parse(time: String?): Long =
        if (time.isNullOrEmpty()) 0 else SimpleDateFormat(PATTERN, Locale.CHINA).parse(time)?.time ?: 0

    /**
     * 剩余时间：x天x小时x分
     */
    fun reSetTime(millis: Long): String {
        // Negative input counts as zero: 90061000 ms is 1501 minutes, giving 1天1小时1分.
        val minutes = maxOf(millis, 0) / 60000
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        return if (days > 0) "${days}天${hours}小时${minutes % 60}分" else "${hours}小时${minutes % 60}分"
    }

    /**
     * 剩余时间：HH:mm:ss
     */
    fun reSetTime2(millis: Long): String {
        val seconds = maxOf(millis, 0) / 1000
        // 3725000 ms gives 01:02:05, and hours are not capped at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /**
     * time1 晚于 time2
     */
    fun hourMinute(time1: String?, time2: String?): Boolean = parse(time1) > parse(time2)

    /**
     * 当前时间在 start 与 end 之间
     */
    fun hourMinuteBetween(start: String?, end: String?): Boolean {
        val now = System.currentTimeMillis()
        return now >= parse(start) && now <= parse(end)
    }
}
