/*
 * Counts the photo adapter's URIs whose files are images. At nine or more it shows the
 * upload-limit toast. Otherwise it requests camera and storage permission, with a
 * PhotoPermissionConsumer that opens the picker.
 */
package com.velmerel.p2501.release

import android.Manifest
import android.net.Uri
import com.velmerel.p2501.R
import com.velmerel.p2501.utils.PermissionUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils

class ReleaseCollectActivityAddPhotoListenerClosure(val activity: ReleaseCollectActivity): ReleaseCollectActivity.AddPhotoListener {
    override fun addPhotoListener() {
        val imageViewList = ArrayList<Uri>()
        for (data in activity.photoAdapter.data) {
            // Entries whose file is not an image are not counted, so they don't use any of the
            // nine slots.
            if (ImageUtils.isImage(UriUtils.uri2File(data))) {
                imageViewList.add(data)
            }
        }
        // Worked example: 9 images shows the toast, while 8 requests permission and lets the
        // picker add 1 more.
        if (imageViewList.size >= 9) {
            activity.showCenterToast(activity.getString(R.string.max_upload_tip))
        } else {
            PermissionUtil.requestPermissions(
                activity,
                PhotoPermissionConsumer(this, imageViewList),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

}
