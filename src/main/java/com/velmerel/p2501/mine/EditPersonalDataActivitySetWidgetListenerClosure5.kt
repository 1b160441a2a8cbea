package com.velmerel.p2501.mine

import android.Manifest
import android.view.View
import com.velmerel.p2501.ui.SlideFromBottomPopup
import com.velmerel.p2501.utils.PermissionUtil
import io.reactivex.functions.Consumer

/**
 * 修改头像：申请权限后选择拍照或相册
 */
internal class EditPersonalDataActivitySetWidgetListenerClosure5(private val activity: EditPersonalDataActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PermissionUtil.requestPermissions(activity, Consumer<Boolean> { granted ->
            if (granted) {
                activity.isChangeBg = false
                SlideFromBottomPopup(activity, activity.popupViewOnclickListener).showPopupWindow()
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
