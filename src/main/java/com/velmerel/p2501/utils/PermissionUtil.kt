/*
 * Reports through one Boolean whether runtime permissions are held. Permissions already granted
 * are filtered out, and if none remain, true comes back at once. Otherwise a headless fragment
 * asks for the rest when it starts, reports whether all were granted, and then removes itself.
 */
package com.velmerel.p2501.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

/**
 * 运行时权限：都已授予时直接回调 true，否则申请后回调是否全部授予
 */
object PermissionUtil {

    fun requestPermissions(activity: Activity, consumer: Consumer<Boolean>, vararg permissions: String) {
        val denied = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            consumer.accept(true)
            return
        }
        val fragment = PermissionFragment()
        fragment.consumer = consumer
        // The activity must be a FragmentActivity, or the cast that adds the fragment throws.
        fragment.permissions = denied.toTypedArray()
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, "PermissionUtil").commitNowAllowingStateLoss()
    }

    class PermissionFragment : Fragment() {
        var consumer: Consumer<Boolean>? = null
        var permissions: Array<String> = emptyArray()

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) {
                @Suppress("DEPRECATION")
                requestPermissions(permissions, 1)
                // Emptying the list keeps a later onStart of the same fragment from asking again.
                permissions = emptyArray()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result, as when the request is interrupted, counts as denied.
            consumer?.accept(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
