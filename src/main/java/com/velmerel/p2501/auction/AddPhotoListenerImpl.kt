/*
 * Lets the user attach up to three images to an evaluation. When the add-photo cell is tapped, it
 * asks for camera and storage permission. Once permission is granted, it counts the adapter
 * entries that resolve to image files. It then either warns that the limit is reached or opens the
 * Matisse picker for the slots that remain. The picker's result comes back to
 * EvaluationActivity.onActivityResult under request code 12.
 */
package com.velmerel.p2501.auction

import android.Manifest
import android.content.pm.ActivityInfo
import android.net.Uri
import com.velmerel.p2501.R
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.PermissionUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer

class AddPhotoListenerImpl(private val activity: EvaluationActivity) : ReleaseCollectActivity.AddPhotoListener {

    override fun addPhotoListener() {
        PermissionUtil.requestPermissions(activity, Consumer<Boolean>{ granted ->
            if (granted) {
                val uris = arrayListOf<Uri>()
                val dataList: List<Uri> = activity.photoAdapter.data
                for (uri in dataList) {
                    // Only entries whose file is an image count toward the limit of three.
                    if (ImageUtils.isImage(UriUtils.uri2File(uri))) {
                        uris.add(uri)
                    }
                }
                // With three or more images attached, only the limit warning is shown. Otherwise
                // the picker allows the remaining slots: for example, one attached image gives
                // maxSelectable(2).
                if (uris.size >= 3) {
                    activity.showCenterToast(activity.getString(R.string.max_upload_tip_3))
                } else {
                    Matisse.from(activity)
                            .choose(MimeType.ofAll())
                            .maxSelectable(3 - uris.size)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideLoadEngine())
                            .forResult(12)
                }
            }
        },Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
