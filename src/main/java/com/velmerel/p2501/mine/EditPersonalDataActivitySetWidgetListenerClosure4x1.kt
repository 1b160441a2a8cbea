/*
 * Handles a Boolean pushed through RxJava's Consumer: on true it marks the activity for a
 * background change and opens a popup that slides up from the bottom.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.ui.SlideFromBottomPopup
import io.reactivex.functions.Consumer

/**
 * 修改背景权限
 */

internal class EditPersonalDataActivitySetWidgetListenerClosure4x1(private val listener: EditPersonalDataActivitySetWidgetListenerClosure4) : Consumer<Boolean> {

    override fun accept(b: Boolean) {
        // On false nothing happens, so the flag keeps its old value and no popup appears.
        if (b) {
            //权限获取成功后运行操作
            listener.activity.isChangeBg = true
            SlideFromBottomPopup(listener.activity, listener.activity.popupViewOnclickListener).showPopupWindow()
        }
    }
}
