/*
 * Process-wide activity list. finishAllActivity copies and clears it first, then finishes each
 * activity not already finishing, so the loop never walks a changing list.
 */
package com.velmerel.p2501.utils

import android.app.Activity

/**
 * 管理一组页面（如找回密码流程），可一次全部关闭
 */
object ActivityUtils {

    private val activities = ArrayList<Activity>()

    fun getAppManager(): ActivityUtils = this

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishAllActivity() {
        val list = ArrayList(activities)
        activities.clear()
        for (activity in list) {
            if (!activity.isFinishing) activity.finish()
        }
    }
}
