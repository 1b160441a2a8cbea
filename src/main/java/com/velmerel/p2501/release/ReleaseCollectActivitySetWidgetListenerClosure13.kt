/*
 * On click, requests camera and external-storage write permission for the release activity. It
 * passes a CameraPermissionConsumer built with this listener to receive the result.
 */
package com.velmerel.p2501.release

import android.Manifest
import android.view.View
import com.velmerel.p2501.utils.PermissionUtil

class ReleaseCollectActivitySetWidgetListenerClosure13(val activity: ReleaseCollectActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtil.requestPermissions(
            activity,
            CameraPermissionConsumer(this),
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
