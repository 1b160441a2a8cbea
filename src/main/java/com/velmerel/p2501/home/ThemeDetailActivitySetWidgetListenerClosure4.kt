/*
 * When clicked, asks for camera and storage-write permissions and, only if they are granted, opens
 * the Matisse picker for up to nine images or videos. The picker can also take a photo with the
 * camera, and its result returns to the activity under request code 12.
 */
package com.velmerel.p2501.home

import android.Manifest
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.PermissionUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

internal class ThemeDetailActivitySetWidgetListenerClosure4(private val activity: ThemeDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtil.requestPermissions(
            activity, {
                // The argument is the grant result; on denial nothing opens.
                if (it) {
                    Matisse.from(activity)
                        .choose(MimeType.ofAll())
                        .capture(true)
                        .maxSelectable(9)
                        .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideLoadEngine())
                        .forResult(12)
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Runs whatever the permission result is, leaving imageVideoList with exactly one entry.
        activity.imageVideoList.clear()
        activity.imageVideoList.add(Uri.parse(""))
    }
}
