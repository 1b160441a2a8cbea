package com.velmerel.p2501.mine

import android.Manifest
import android.view.View
import com.velmerel.p2501.utils.PermissionUtil

/**
 * 修改背景：申请相机与存储权限
 */
internal class EditPersonalDataActivitySetWidgetListenerClosure4(internal val activity: EditPersonalDataActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PermissionUtil.requestPermissions(
            activity, EditPersonalDataActivitySetWidgetListenerClosure4x1(this),
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
