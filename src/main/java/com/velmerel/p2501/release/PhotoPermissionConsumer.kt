/*
 * Handles the permission request result. When permission is granted, it opens the Matisse picker
 * on the release activity, limited to the slots left out of nine. A denial does nothing.
 */
package com.velmerel.p2501.release

import android.content.pm.ActivityInfo
import android.net.Uri
import com.velmerel.p2501.utils.GlideLoadEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer

class PhotoPermissionConsumer(private val listener: ReleaseCollectActivityAddPhotoListenerClosure, private val imageViewList: ArrayList<Uri>) : Consumer<Boolean> {
    override fun accept(isGranted: Boolean?) {
        if (isGranted!!) {
            Matisse.from(listener.activity)
                .choose(MimeType.ofAll()) // 选择 mime 的类型
                .capture(true)
                .maxSelectable(9 - imageViewList.size) // 图片选择的最多数量
                .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f).imageEngine(GlideLoadEngine()).forResult(12)

        }
    }
}
